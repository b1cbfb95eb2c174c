package com.global.patterngrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A cell of the frame of two stacked cells in Frame4. A touch-down also makes it Frame4's selected cell.
 */
public class ViewCustom4 extends ViewCustom3Line {

	public ViewCustom4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			Frame4.type = type;
		}
		return super.onTouchEvent(ev);
	}
}
