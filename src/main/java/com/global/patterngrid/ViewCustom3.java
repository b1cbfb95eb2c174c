package com.global.patterngrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A cell of the three-cell frame in Frame3. A touch-down also makes it Frame3's selected cell.
 */
public class ViewCustom3 extends ViewCustom3Line {

	public ViewCustom3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			Frame3.type = type;
		}
		return super.onTouchEvent(ev);
	}
}
