package com.global.patterngrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A cell of the one-cell frame in MainActivity. A touch-down also makes it MainActivity's selected cell.
 */
public class ViewCustom extends ViewCustom3Line {

	public ViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			MainActivity.type = type;
		}
		return super.onTouchEvent(ev);
	}
}
