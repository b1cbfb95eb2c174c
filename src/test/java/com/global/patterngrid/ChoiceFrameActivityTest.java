/*
 * Checks the frame chooser under Robolectric: it stores the display width in CAMERA_WIDTH, shows
 * five thumbnails sized from that width, and each tap starts the matching editor with the tapped
 * position as "number_frame". The other tests call openEditor to reach an editor the way a user
 * does: build the chooser, tap a thumbnail, read the Intent it started and build the editor that
 * Intent names, with that same Intent.
 */
package com.global.patterngrid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoiceFrameActivityTest {

	/** Opens the chooser, taps the frame at this position and starts the editor it asks for. */
	static Activity openEditor(int position) throws Exception {
		ChoiceFrameActivity chooser = Robolectric.buildActivity(ChoiceFrameActivity.class).setup().get();
		// Lets queued main-thread work run so the grid's children are in place before getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) chooser.findViewById(R.id.grid_frame);
		grid.performItemClick(grid.getChildAt(position), position, 0);
		Intent intent = shadowOf(chooser).getNextStartedActivity();
		// Clears the editor Intent so a later getNextStartedActivity call does not return it.
		shadowOf(chooser).clearNextStartedActivities();
		assertEquals(position, intent.getIntExtra("number_frame", -1));
		// The class comes from the Intent's component, so the test starts whichever editor the
		// chooser picked.
		Class<? extends Activity> editor = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// Passing the chooser's Intent lets the editor read "number_frame" as it would after a
		// real tap.
		Activity activity = Robolectric.buildActivity(editor, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void showsFiveSizedFramesAndEachOpensItsEditor() throws Exception {
		ChoiceFrameActivity chooser = Robolectric.buildActivity(ChoiceFrameActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) chooser.findViewById(R.id.grid_frame);
		assertEquals(chooser.getWindowManager().getDefaultDisplay().getWidth(), ChoiceFrameActivity.CAMERA_WIDTH);
		assertEquals(5, grid.getChildCount());
		for (int i = 0; i < 5; i++) {
			android.view.View thumbnail = grid.getChildAt(i).findViewById(R.id.img_moreapps);
			// The thumbnail sides are the width over 2.3 and 3.5, cut to int: on a 480-wide
			// display, 208 by 137.
			assertEquals((int) (ChoiceFrameActivity.CAMERA_WIDTH / 2.3f), thumbnail.getWidth());
			assertEquals((int) (ChoiceFrameActivity.CAMERA_WIDTH / 3.5f), thumbnail.getHeight());
		}

		Class<?>[] editors = { MainActivity.class, Frame2Right.class, Frame3.class, Frame3Line.class, Frame4.class };
		Class<?>[] cells = { ViewCustom.class, ViewCustom2Right.class, ViewCustom3.class, ViewCustom3Line.class,
				ViewCustom4.class };
		int[] cellCounts = { 1, 2, 3, 3, 2 };
		for (int i = 0; i < 5; i++) {
			Activity editor = openEditor(i);
			assertEquals(editors[i], editor.getClass());
			// Only the width is checked here; it must equal the chooser's CAMERA_WIDTH.
			assertEquals(ChoiceFrameActivity.CAMERA_WIDTH, editor.findViewById(R.id.view_pic).getWidth());
			int found = 0;
			// A layout without one of these ids gives null, so the frame's cell count shows up as
			// the number of ids found.
			for (int id : new int[] { R.id.bk1, R.id.bk2, R.id.bk3 }) {
				android.view.View cell = editor.findViewById(id);
				if (cell != null) {
					assertEquals(cells[i], cell.getClass());
					found++;
				}
			}
			assertEquals(cellCounts[i], found);
		}
	}
}
