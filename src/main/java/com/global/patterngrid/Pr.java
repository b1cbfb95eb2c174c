/*
 * Starts a view flipper, pins an image to the top-right corner with a size taken from the screen
 * width, and handles button clicks by opening ChoiceFrameActivity or a fixed web page through a
 * view intent.
 */
package com.global.patterngrid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class Pr extends Activity {
	public static float width;
	public static float height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pia);

		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		
		ImageView v = (ImageView)findViewById(R.id.im);
		// The image is 0.34 of the screen width wide and 0.1 of it tall; a 1080-pixel-wide screen
		// gives 367x108.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(0.1* width*3.4), (int)(0.1* width ));
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		v.setLayoutParams(params);
		
		
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper1);
		 
		// start flipper
		flipper.startFlipping();
	}

	public void doThingView(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.cs.wood2art"));
	    startActivity(intent);
	}
	
	/**
	 * Only btn_share and btn_home do anything: btn_share opens ChoiceFrameActivity, and btn_home
	 * opens the same page as doThingView.
	 */
	public void doThing(View view) {
		int id = view.getId();

		if (id == R.id.btn_share) {
			startActivity(new Intent(this, ChoiceFrameActivity.class));
		}
		if (id == R.id.btn_home) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.cs.wood2art"));
		    startActivity(intent);
		}

	}
}
