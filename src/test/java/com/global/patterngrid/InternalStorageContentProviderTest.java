/*
 * Checks the camera path without external storage: the editor hands the camera app the provider's
 * CONTENT_URI, a photo written through that Uri lands in temp_photo.jpg in the files folder, and
 * the cropped photo then reaches the selected cell.
 */
package com.global.patterngrid;

import static com.global.patterngrid.EditorTest.assertNear;
import static com.global.patterngrid.EditorTest.jpeg;
import static com.global.patterngrid.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InternalStorageContentProviderTest {

	@Test
	public void withoutExternalStorageTheCameraWritesTheInternalTempFile() throws Exception {
		Activity editor = ChoiceFrameActivityTest.openEditor(4);
		ViewCustom3Line cell = (ViewCustom3Line) editor.findViewById(R.id.bk2);
		// The touch-down makes bk2 Frame4's selected cell, which is where the photo must end up.
		touch(cell, MotionEvent.ACTION_DOWN, 5, 5);

		editor.findViewById(R.id.camera).performClick();
		Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(InternalStorageContentProvider.CONTENT_URI, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// The camera app writes its photo through the Uri it was given.
		ParcelFileDescriptor fd = editor.getContentResolver().openFileDescriptor(InternalStorageContentProvider.CONTENT_URI, "w");
		jpeg(new FileOutputStream(fd.getFileDescriptor()), 90, 60, Color.BLUE);
		fd.close();
		assertTrue(new File(editor.getFilesDir(), "temp_photo.jpg").length() > 0);

		// The result carries no data, so the editor can only find the photo in the temp file.
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).create().get();
		// The cropper's own result code is passed on, so a failed crop would show up as a wrong
		// cell below.
		shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// The crop keeps the screen's aspect. On a display 320 wide and 470 high, 90 * 470 / 320
		// is 132, which is more than 60, so the crop keeps all 60 rows and 40 columns.
		assertEquals(60, cell.bitmap.getHeight());
		assertNear(Color.BLUE, cell.bitmap.getPixel(1, 1));
	}
}
