/*
 * Stand-in for the crop screen of the simplecropimage library, which no reachable registry
 * serves. It shows nothing: it cuts the largest centred region of the asked aspect out of the
 * image at "image-path", writes it back there as JPEG and returns that path.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
	public static final String IMAGE_PATH = "image-path";
	public static final String SCALE = "scale";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(IMAGE_PATH);
		Bitmap image = BitmapFactory.decodeFile(path);
		setResult(RESULT_CANCELED);
		if (image != null) {
			long aspectX = getIntent().getIntExtra(ASPECT_X, 1);
			long aspectY = getIntent().getIntExtra(ASPECT_Y, 1);
			int width = image.getWidth();
			int height = (int) (width * aspectY / aspectX);
			if (height > image.getHeight()) {
				height = image.getHeight();
				width = (int) (height * aspectX / aspectY);
			}
			Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
					(image.getHeight() - height) / 2, width, height);
			try {
				FileOutputStream out = new FileOutputStream(path);
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
