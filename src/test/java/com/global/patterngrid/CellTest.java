package com.global.patterngrid;

import static com.global.patterngrid.EditorTest.assertNear;
import static com.global.patterngrid.EditorTest.jpeg;
import static com.global.patterngrid.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of Frame3's three cells: which one is selected, and what a touch does to its picture. */
@RunWith(RobolectricTestRunner.class)
public class CellTest {

	private static Intent nextPick(Activity editor) {
		return shadowOf(editor).getNextStartedActivityForResult().intent;
	}

	private static int pixel(ViewCustom3Line cell, int x, int y) {
		Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(drawn));
		return drawn.getPixel(x, y);
	}

	/** Two fingers at the given horizontal distance, across the cell's middle row. */
	private static void pinch(ViewCustom3Line cell, int action, float span) {
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			fingers[i].id = i;
			at[i].x = 10 + i * span;
			at[i].y = 20;
		}
		cell.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void touchSelectsOnlyThatCellAndAnEmptyOneAsksForAPicture() throws Exception {
		Activity editor = ChoiceFrameActivityTest.openEditor(2);
		ViewCustom3Line first = (ViewCustom3Line) editor.findViewById(R.id.bk1);
		ViewCustom3Line third = (ViewCustom3Line) editor.findViewById(R.id.bk3);
		File red = jpeg(new File(editor.getCacheDir(), "red.jpg"), 20, 20, Color.RED);

		// A cancelled pick leaves the selected cell empty.
		touch(first, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(0, Frame3.type);
		shadowOf(editor).receiveResult(nextPick(editor), Activity.RESULT_CANCELED, null);
		assertNull(first.bitmap);

		// The picked picture goes to the cell touched last, and only there.
		touch(third, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(2, Frame3.type);
		shadowOf(editor).receiveResult(nextPick(editor), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
		assertEquals(20, third.bitmap.getWidth());
		assertNull(first.bitmap);
		assertNull(((ViewCustom3Line) editor.findViewById(R.id.bk2)).bitmap);

		// A cell that has a picture is selected without asking for another; rotation follows.
		touch(first, MotionEvent.ACTION_DOWN, 5, 5);
		nextPick(editor);
		touch(third, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(2, Frame3.type);
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
		editor.findViewById(R.id.rr).performClick();
		assertEquals(2, third.rotation);
		assertEquals(0, first.rotation);

		// A cancelled camera shot starts nothing.
		editor.findViewById(R.id.camera).performClick();
		shadowOf(editor).receiveResult(nextPick(editor), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(editor).getNextStartedActivityForResult());

		// Dragging moves the picture; a pinch that doubles its span zooms it twice.
		third.rotateBitmap(-1);
		touch(third, MotionEvent.ACTION_MOVE, 35, 25);
		touch(third, MotionEvent.ACTION_UP, 35, 25);
		assertEquals(Color.WHITE, pixel(third, 10, 10));
		assertNear(Color.RED, pixel(third, 40, 30));
		assertEquals(Color.WHITE, pixel(third, 80, 60));
		touch(third, MotionEvent.ACTION_DOWN, 10, 20);
		pinch(third, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 200);
		pinch(third, MotionEvent.ACTION_MOVE, 300);
		pinch(third, MotionEvent.ACTION_MOVE, 600);
		// The first finger lifts and the second drags on, 10 pixels each way, from where it is.
		pinch(third, MotionEvent.ACTION_POINTER_UP, 600);
		touch(third, MotionEvent.ACTION_MOVE, 620, 30);
		touch(third, MotionEvent.ACTION_UP, 620, 30);
		assertNear(Color.RED, pixel(third, 80, 60));
		assertNear(Color.RED, pixel(third, 105, 85));
	}
}
