/*
 * Checks Pr, the launcher entry: the package's launch Intent names it, its flipper is running, its
 * banner is sized from Pr.width, and its buttons open either the frame chooser or a store page.
 */
package com.global.patterngrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrTest {
	/**
	 * The store page that both the more button and the banner are expected to open.
	 */
	private static final Uri STORE = Uri.parse("https://play.google.com/store/apps/details?id=com.cs.wood2art");

	@Test
	public void launcherStartsPrWithFlippingStripAndBanner() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.global.patterngrid");
		assertEquals(Pr.class.getName(), launch.getComponent().getClassName());

		Pr pr = Robolectric.buildActivity(Pr.class, launch).setup().get();

		assertTrue(((ViewFlipper) pr.findViewById(R.id.flipper1)).isFlipping());
		ViewGroup.LayoutParams banner = pr.findViewById(R.id.im).getLayoutParams();
		// The banner is 0.34 by 0.1 of Pr.width, cut to int: for a width of 320, that is 108 by
		// 32.
		assertEquals((int) (0.34 * Pr.width), banner.width);
		assertEquals((int) (0.1 * Pr.width), banner.height);
	}

	@Test
	public void startOpensTheChooserAndMoreAndBannerOpenTheStore() {
		Pr pr = Robolectric.buildActivity(Pr.class).setup().get();

		// The button with id btn_share is the start button, and it opens the frame chooser.
		pr.findViewById(R.id.btn_share).performClick();
		assertEquals(ChoiceFrameActivity.class.getName(),
				shadowOf(pr).getNextStartedActivity().getComponent().getClassName());

		for (int id : new int[] { R.id.btn_home, R.id.im }) {
			pr.findViewById(id).performClick();
			// Each click's Intent is taken off the queue, so the banner is checked on its own
			// Intent.
			Intent store = shadowOf(pr).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals(STORE, store.getData());
		}
	}
}
