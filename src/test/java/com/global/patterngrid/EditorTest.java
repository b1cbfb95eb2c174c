package com.global.patterngrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Each editor's own controls, in the order a user takes them. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class EditorTest {

	@Parameters(name = "frame {0}")
	public static List<Object[]> editors() {
		return Arrays.asList(new Object[][] {
				{ 0, R.drawable.sp19, new int[] { R.id.bk2 } },
				{ 1, R.drawable.one_10, new int[] { R.id.bk1, R.id.bk2 } },
				{ 2, R.drawable.one_10, new int[] { R.id.bk1, R.id.bk2, R.id.bk3 } },
				{ 3, R.drawable.one_10, new int[] { R.id.bk1, R.id.bk2, R.id.bk3 } },
				{ 4, R.drawable.one_10, new int[] { R.id.bk1, R.id.bk2 } } });
	}

	private final int position;
	private final int defaultPattern;
	private final int[] cellIds;

	public EditorTest(int position, int defaultPattern, int[] cellIds) {
		this.position = position;
		this.defaultPattern = defaultPattern;
		this.cellIds = cellIds;
	}

	/**
	 * The device's media store, as far as the platform asks it: before handing a camera app the
	 * file:// output of an app that targets below SDK 30, it asks for a Uri of that file to hand on;
	 * this one hands back the file:// Uri itself. A query gives a media row that has no path: no row,
	 * under one column named by the Uri's last segment. Its other members are the app provider's empty ones.
	 */
	public static class MediaStoreHost extends InternalStorageContentProvider {
		static Cursor cursor;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return cursor = new MatrixCursor(new String[] { uri.getLastPathSegment() });
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
	}

	@Before
	public void mountStorageAndRunTasksInline() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
	}

	static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Writes a JPEG of one colour to the stream and closes it. */
	static void jpeg(OutputStream out, int width, int height, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
	}

	/** Writes a JPEG of one colour and returns its file. */
	static File jpeg(File file, int width, int height, int color) throws Exception {
		jpeg(new FileOutputStream(file), width, height, color);
		return file;
	}

	static int color(Activity activity, int drawable) {
		return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
	}

	static int frameColor(Activity editor) {
		return ((BitmapDrawable) editor.findViewById(R.id.bg_frame).getBackground()).getBitmap().getPixel(600, 600);
	}

	static void assertNear(int expected, int actual) {
		assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual),
				Math.abs(Color.red(expected) - Color.red(actual)) < 4
						&& Math.abs(Color.green(expected) - Color.green(actual)) < 4
						&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 4);
	}

	static int selected(Activity editor) throws Exception {
		return editor.getClass().getField("type").getInt(null);
	}

	@Test
	public void patternsCellsGalleryRotateCameraSaveAndShare() throws Exception {
		Activity editor = ChoiceFrameActivityTest.openEditor(position);
		float width = editor.getWindowManager().getDefaultDisplay().getWidth();
		float height = editor.getWindowManager().getDefaultDisplay().getHeight();

		// a: the default pattern, then button 3's
		assertEquals(color(editor, defaultPattern), frameColor(editor));
		editor.findViewById(R.id.button3).performClick();
		assertEquals(color(editor, R.drawable.one_03), frameColor(editor));

		// b, c: touching the last (empty) cell selects it and opens the gallery
		int last = cellIds.length - 1;
		ViewCustom3Line cell = (ViewCustom3Line) editor.findViewById(cellIds[last]);
		touch(cell, MotionEvent.ACTION_DOWN, 10, 10);
		touch(cell, MotionEvent.ACTION_UP, 10, 10);
		assertEquals(last, selected(editor));
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		File picture = jpeg(new File(editor.getCacheDir(), "wide.jpg"), 1000, 500, Color.RED);
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals((int) width, cell.bitmap.getWidth());
		assertEquals((int) width / 2, cell.bitmap.getHeight());

		// A pick that gives no picture leaves the cell as it was: a media row with no path column, one
		// with the column and no row, a file that is no picture.
		Bitmap picked = cell.bitmap;
		File note = new File(editor.getCacheDir(), "note.txt");
		new FileOutputStream(note).close();
		Uri media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		for (Uri nothing : new Uri[] { Uri.withAppendedPath(media, "_id"),
				Uri.withAppendedPath(media, MediaStore.Images.Media.DATA), Uri.fromFile(note) }) {
			shadowOf(editor).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(nothing));
			assertEquals(picked, cell.bitmap);
			assertTrue(MediaStoreHost.cursor.isClosed());
		}

		// e: rotation reaches the selected cell only
		editor.findViewById(R.id.rr).performClick();
		assertEquals(2, cell.rotation);
		editor.findViewById(R.id.rl).performClick();
		editor.findViewById(R.id.rl).performClick();
		assertEquals(-2, cell.rotation);
		for (int i = 0; i < last; i++) {
			assertEquals(0, ((ViewCustom3Line) editor.findViewById(cellIds[i])).rotation);
		}

		// d: camera, then the crop screen with the screen's aspect, then the cell
		editor.findViewById(R.id.camera).performClick();
		Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg")), output);
		jpeg(new File(output.getPath()), 400, 100, Color.GREEN);
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(new ComponentName(editor, CropImage.class), crop.getComponent());
		assertEquals((int) width, crop.getIntExtra(CropImage.ASPECT_X, 0));
		assertEquals((int) height, crop.getIntExtra(CropImage.ASPECT_Y, 0));
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).create().get();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		assertEquals(100, cell.bitmap.getHeight());
		assertEquals((int) (100 * width / height), cell.bitmap.getWidth());
		assertNear(Color.GREEN, cell.bitmap.getPixel(5, 5));

		// f: a save that can't write says so; then save draws the square, pattern round the cells,
		// to SimpleCollagePhotos/
		File folder = new File(Environment.getExternalStorageDirectory(), "SimpleCollagePhotos");
		assertTrue(folder.createNewFile());
		editor.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
		assertTrue(folder.delete());
		editor.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Save completed", ShadowToast.getTextOfLatestToast());
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(ChoiceFrameActivity.CAMERA_WIDTH, collage.getWidth());
		assertEquals(ChoiceFrameActivity.CAMERA_WIDTH, collage.getHeight());
		assertNear(color(editor, R.drawable.one_03), collage.getPixel(2, 2));
		// Saves at 1:12:05 and at 11:02:05 of one day keep a file each.
		TimeZone zone = TimeZone.getDefault();
		try {
			for (int hour : new int[] { 1, 11 }) {
				long now = System.currentTimeMillis();
				long at = now / 86400000L * 86400000L + ((hour * 60L + 13 - hour) * 60 + 5) * 1000;
				TimeZone.setDefault(new SimpleTimeZone((int) (at - now), "at"));
				editor.findViewById(R.id.save).performClick();
			}
		} finally {
			TimeZone.setDefault(zone);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, folder.listFiles().length);

		// g: share saves again and hands the file to a chooser
		editor.findViewById(R.id.share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("SimpleCollagePhotos", new File(stream.getPath()).getParentFile().getName());
		assertTrue(new File(stream.getPath()).length() > 0);
	}
}
