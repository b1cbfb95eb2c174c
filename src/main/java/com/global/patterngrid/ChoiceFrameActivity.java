package com.global.patterngrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

/**
 * Lists the five frame shapes; tapping one opens its editor with the shape's position as
 * "number_frame".
 */
public class ChoiceFrameActivity extends Activity {
	/**
	 * Width of the default display, set on every onCreate. The editors make their picture area a
	 * square of this side, and ImageAdapter sizes its thumbnails from it.
	 */
	public static int CAMERA_WIDTH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_frame);

		CAMERA_WIDTH = getWindowManager().getDefaultDisplay().getWidth();

		GridView grid = (GridView) findViewById(R.id.grid_frame);
		grid.setAdapter(new ImageAdapter(this, new int[] { R.drawable.insta_one, R.drawable.insta2r,
				R.drawable.insta3, R.drawable.insta3_line, R.drawable.insta1h }));
		grid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same order as the thumbnails above.
				Class<?>[] editors = { MainActivity.class, Frame2Right.class, Frame3.class, Frame3Line.class,
						Frame4.class };
				Intent intent = new Intent(ChoiceFrameActivity.this, editors[position]);
				intent.putExtra("number_frame", position);
				startActivity(intent);
			}
		});
	}
}
