package com.global.patterngrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A cell of the two-cell frame in Frame2Right. A touch-down also makes it Frame2Right's selected cell.
 */
public class ViewCustom2Right extends ViewCustom3Line {

	public ViewCustom2Right(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			Frame2Right.type = type;
		}
		return super.onTouchEvent(ev);
	}
}
