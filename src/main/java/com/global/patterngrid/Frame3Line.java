/*
 * Builds a square collage screen made of three ViewCustom3Line panels inside a frame whose
 * background is a pattern bitmap cut by a line mask. The static type field picks which panel
 * receives new photos and rotations, since every per-panel loop acts only on the index equal to
 * it. A gallery pick is decoded, shrunk to screen width if wider, and handed straight to that
 * panel. A camera shot goes through the crop screen, which works on the shared temp file mFileTemp
 * before the result reaches the panel. Save and share render the collage area to a bitmap on the
 * UI thread, write it as JPEG in an AsyncTask, trigger a media scan, and on share open a send
 * chooser.
 */
package com.global.patterngrid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class Frame3Line extends Activity {
	/**
	 * Request code for the gallery pick; it has the same value as REQUEST_CODE_GALLERY, and
	 * onActivityResult tests only this name.
	 */
	private final static int SELECT_PICTURE = 1;

	private static final int CAMERA_REQUEST = 1888;
	/**
	 * Screen size in pixels, filled in onCreate; it sets the crop aspect ratio and the widest a
	 * picked image may stay before scaling.
	 */
	static float width;
	static float height;
	private LinearLayout viewS;
	private ArrayList<ViewCustom3Line> background = new ArrayList<ViewCustom3Line>();
	private File mFileTemp;
	private String selectedImagePath;
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Index of the panel that receives images and rotations; the loops compare it with 0 to 2, so
	 * any other value makes those actions do nothing.
	 */
	public static int type = 0;
	/**
	 * 8 KiB buffer, 8192 bytes, for writeExternalToCache.
	 */
	public final int BUFFER_SIZE = 1024 * 8;
	MediaScannerConnection msConn;
	ProgressDialog savingProcessing;
	LinearLayout frame;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The camera output URI in takePicture and the crop path in startCropImage both point at
		// this file, so it must be set before either runs.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		getIntent().getIntExtra("number_frame", 0);

		LayoutInflater layoutInflater = LayoutInflater.from(this);

		viewS = (LinearLayout) findViewById(R.id.view_pic);
		// Both sides get the same value, so the collage area is square.
		viewS.getLayoutParams().height = ChoiceFrameActivity.CAMERA_WIDTH;
		viewS.getLayoutParams().width = ChoiceFrameActivity.CAMERA_WIDTH;
		View view = layoutInflater.inflate(R.layout.frame3line, null, false);
		frame = (LinearLayout) view.findViewById(R.id.bg_frame);
		viewS.addView(view);

		// Add order fixes the index each panel has in the list, which is what type and setType's
		// second argument refer to.
		background.add((ViewCustom3Line) view.findViewById(R.id.bk1));
		background.add((ViewCustom3Line) view.findViewById(R.id.bk2));
		background.add((ViewCustom3Line) view.findViewById(R.id.bk3));

		background.get(0).setType(this, 0);
		background.get(1).setType(this, 1);
		background.get(2).setType(this, 2);
		// frame must already be assigned, because setPattern sets its background; this gives the
		// screen a pattern before any button is pressed.
		setPattern(R.drawable.one_10);

	}

	/**
	 * Dispatches on the clicked view's id; the checks are separate ifs, but with distinct ids at
	 * most one matches, and an unknown id does nothing. Save and share both capture viewS here on
	 * the UI thread, before the task starts.
	 */
	public void doThing(View v) {

		int id = v.getId();

		if (id == R.id.share) {
			new SaveThread(getBitmapFromView(viewS), true).execute();
		}

		if (id == R.id.camera) {
			takePicture();
		}

		if (id == R.id.add) {

			loadImage();

		}

		if (id == R.id.save) {

			new SaveThread(getBitmapFromView(viewS), false).execute();
		}

		if (id == R.id.rr) {
			for (int i = 0; i < background.size(); i++) {
				if (type == i) {
					background.get(i).rotateBitmap(1);
				}

			}
		}

		if (id == R.id.rl) {
			for (int i = 0; i < background.size(); i++) {
				if (type == i) {
					background.get(i).rotateBitmap(-1);
				}

			}
		}

	}

	/**
	 * Asks a camera app to write to mFileTemp, or to the provider URI when external storage isn't
	 * mounted; the result comes back as REQUEST_CODE_TAKE_PICTURE and leads on to cropping.
	 */
	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else {

				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No camera app found", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Maps each pattern button to a drawable: button1 to button26 pick one_01 to one_26, and
	 * button27 to button49 pick sp1 to sp23, so the sp number is the button number minus 26. An id
	 * with no case leaves the pattern as it is.
	 */
	public void setPattern(View v) {
		switch (v.getId()) {
		case R.id.button1:
			setPattern(R.drawable.one_01);
			break;
		case R.id.button10:
			setPattern(R.drawable.one_10);
			break;
		case R.id.button11:
			setPattern(R.drawable.one_11);
			break;
		case R.id.button12:
			setPattern(R.drawable.one_12);
			break;
		case R.id.button13:
			setPattern(R.drawable.one_13);
			break;
		case R.id.button14:
			setPattern(R.drawable.one_14);
			break;
		case R.id.button15:
			setPattern(R.drawable.one_15);
			break;
		case R.id.button16:
			setPattern(R.drawable.one_16);
			break;
		case R.id.button17:
			setPattern(R.drawable.one_17);
			break;
		case R.id.button18:
			setPattern(R.drawable.one_18);
			break;
		case R.id.button19:
			setPattern(R.drawable.one_19);
			break;
		case R.id.button2:
			setPattern(R.drawable.one_02);
			break;
		case R.id.button20:
			setPattern(R.drawable.one_20);
			break;
		case R.id.button21:
			setPattern(R.drawable.one_21);
			break;
		case R.id.button22:
			setPattern(R.drawable.one_22);
			break;
		case R.id.button23:
			setPattern(R.drawable.one_23);
			break;
		case R.id.button24:
			setPattern(R.drawable.one_24);
			break;
		case R.id.button25:
			setPattern(R.drawable.one_25);

			break;
		case R.id.button26:
			setPattern(R.drawable.one_26);
			break;
		case R.id.button27:
			setPattern(R.drawable.sp1);
			break;
		case R.id.button28:
			setPattern(R.drawable.sp2);
			break;
		case R.id.button29:
			setPattern(R.drawable.sp3);
			break;
		case R.id.button3:
			setPattern(R.drawable.one_03);
			break;
		case R.id.button30:
			setPattern(R.drawable.sp4);
			break;
		case R.id.button31:
			setPattern(R.drawable.sp5);
			break;
		case R.id.button32:
			setPattern(R.drawable.sp6);
			break;
		case R.id.button33:
			setPattern(R.drawable.sp7);
			break;
		case R.id.button34:
			setPattern(R.drawable.sp8);
			break;
		case R.id.button35:
			setPattern(R.drawable.sp9);
			break;
		case R.id.button36:
			setPattern(R.drawable.sp10);
			break;
		case R.id.button37:
			setPattern(R.drawable.sp11);
			break;
		case R.id.button38:
			setPattern(R.drawable.sp12);
			break;
		case R.id.button39:
			setPattern(R.drawable.sp13);
			break;
		case R.id.button4:
			setPattern(R.drawable.one_04);
			break;
		case R.id.button40:
			setPattern(R.drawable.sp14);
			break;
		case R.id.button41:
			setPattern(R.drawable.sp15);
			break;
		case R.id.button42:
			setPattern(R.drawable.sp16);
			break;
		case R.id.button43:
			setPattern(R.drawable.sp17);
			break;
		case R.id.button44:
			setPattern(R.drawable.sp18);
			break;
		case R.id.button45:
			setPattern(R.drawable.sp19);
			break;
		case R.id.button46:
			setPattern(R.drawable.sp20);
			break;
		case R.id.button47:
			setPattern(R.drawable.sp21);
			break;
		case R.id.button48:
			setPattern(R.drawable.sp22);
			break;
		case R.id.button49:
			setPattern(R.drawable.sp23);
			break;

		case R.id.button5:
			setPattern(R.drawable.one_05);
			break;
		case R.id.button6:
			setPattern(R.drawable.one_06);
			break;
		case R.id.button7:
			setPattern(R.drawable.one_07);
			break;
		case R.id.button8:
			setPattern(R.drawable.one_08);
			break;
		case R.id.button9:
			setPattern(R.drawable.one_09);
			break;

		}

	}

	/**
	 * Decodes the pattern as ARGB_8888, asking for a mutable bitmap where the platform allows it
	 * and copying when the decoder returned an immutable one. It then scales the pattern to 1200
	 * by 1200 and masks it with insta3_line.
	 */
	@SuppressLint("NewApi")
	public void setPattern(final int image) {
		BitmapFactory.Options options = new BitmapFactory.Options();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			options.inMutable = true;
		}
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Resources res = getResources();

		Bitmap myBitmap = BitmapFactory.decodeResource(res, image, options);

		if (!myBitmap.isMutable()) {
			Bitmap temp = myBitmap.copy(Bitmap.Config.ARGB_8888, true);
			myBitmap.recycle();
			myBitmap = temp;
		}

		// The mask is scaled to the same 1200 by 1200 size below, so the two line up pixel for
		// pixel when drawn at 0, 0.
		myBitmap = Bitmap.createScaledBitmap(myBitmap, 1200, 1200, true);
		myBitmap.setHasAlpha(true);

		Bitmap mask = BitmapFactory.decodeResource(res,
				R.drawable.insta3_line);
		Canvas c = new Canvas(myBitmap);

		Bitmap scaledMask = Bitmap.createScaledBitmap(mask, 1200, 1200, true);
		// keep only the pattern pixels covered by the line mask
		Paint paint = new Paint();
		// DST_IN multiplies each pattern pixel by the mask's alpha at that spot: a mask alpha of 0
		// clears the pixel, 255 keeps it whole, and 128 leaves a fully opaque pixel at about half
		// alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		c.drawBitmap(scaledMask, 0, 0, paint);

		scaledMask.recycle();

		BitmapDrawable d = new BitmapDrawable(myBitmap);

		// The masked bitmap replaces the frame's previous background drawable on each call.
		frame.setBackgroundDrawable(d);

	}

	/**
	 * Opens the crop screen on mFileTemp with an aspect ratio taken from the screen; a 720 by 1280
	 * screen asks for 720:1280.
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);

		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);

		intent.putExtra(CropImage.ASPECT_X, (int) width);
		intent.putExtra(CropImage.ASPECT_Y, (int) height);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Opens a chooser over a gallery pick; the result returns under SELECT_PICTURE.
	 */
	public void loadImage() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				SELECT_PICTURE);
	}

	/**
	 * Three separate checks. A successful crop decodes mFileTemp, using the returned path only as
	 * a presence check. A successful camera shot starts the crop. A successful gallery pick
	 * resolves a file path and loads it. A cancelled result skips all three.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_CROP_IMAGE
				&& resultCode == Activity.RESULT_OK) {
			String path = data.getStringExtra(CropImage.IMAGE_PATH);
			if (path == null) {

				return;
			}

			// Reads the temp file the crop screen worked on, not the path it returned.
			Bitmap myBitmap = BitmapFactory.decodeFile(mFileTemp.getPath());

			for (int i = 0; i < background.size(); i++) {
				if (type == i) {
					background.get(i).addImage(myBitmap);
				}

			}
		}

		if (requestCode == REQUEST_CODE_TAKE_PICTURE
				&& resultCode == Activity.RESULT_OK) {

			startCropImage();

		}

		// Only a request code equal to SELECT_PICTURE passes here, so crop and camera results,
		// also RESULT_OK, fall through without effect.
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				Uri selectedImageUri = data.getData();

				Log.d("URI VAL", "selectedImageUri = "
						+ selectedImageUri.toString());
				selectedImagePath = getPath(selectedImageUri);

				if (selectedImagePath != null) {
					Bitmap myBitmap = BitmapFactory
							.decodeFile(selectedImagePath);
					// A file that can't be read as a picture adds nothing.
					if (myBitmap == null)
						return;

					// Width over height keeps the aspect ratio when scaling; a 2000 by 1500 image
					// has ratio 1.333, and on a 720-wide screen it becomes 720 by 540.
					float ratio = (float) myBitmap.getWidth()
							/ myBitmap.getHeight();
					// Only shrinks; an image no wider than the screen keeps its size.
					if (myBitmap.getWidth() > width) {
						myBitmap = Bitmap.createScaledBitmap(myBitmap,
								(int) width, (int) (width / ratio), false);
					}
					for (int i = 0; i < background.size(); i++) {
						if (type == i) {
							background.get(i).addImage(myBitmap);
						}

					}

					System.out.println("local image");

				} else {

					System.out.println("picasa image!");

				}
			}
		}
	}

	/**
	 * Recycles each panel's bitmap, then detaches drawable callbacks and removes every child view
	 * under the collage area.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < background.size(); i++) {
			if (background.get(i).bitmap != null) {
				background.get(i).bitmap.recycle();
			}

		}

		unbindDrawables(findViewById(R.id.view_pic));
		System.gc();
	}

	/**
	 * Recurses into each child first and only then calls removeAllViews, since emptying the group
	 * first would leave the loop nothing to visit.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Resolves a content URI to a file path through the DATA column. When the query returns no
	 * cursor, it falls back to the URI's own path part, as for a file URI.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			// Without the DATA column or a row there is no path, and the pick adds nothing.
			String str = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
			cursor.close();
			return str;
		} else
			return uri.getPath();
	}

	/**
	 * Writes the collage synchronously to a fixed name, so each call overwrites the last file.
	 */
	public void saveImage() {
		Bitmap bitmap = getBitmapFromView(viewS);
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/test.JPEG");

		writeExternalToCache(bitmap, file);
	}

	/**
	 * Writes a JPEG at quality 100 through an 8 KiB buffer. createNewFile returns false for an
	 * existing file, but the stream still truncates it. Failures are only printed, with no toast.
	 */
	void writeExternalToCache(final Bitmap finalBitmap, final File f) {
		FileOutputStream fos = null;
		try {
			f.createNewFile();
			fos = new FileOutputStream(f);
			BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);

			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			fos.close();

			Toast.makeText(
					Frame3Line.this,
					"save complete " + f.getPath(),
					Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes fos when an exception came before the close in the try; after a normal run,
			// closing it again has no effect.
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Draws the background and then the view into a new ARGB_8888 bitmap of the view's current
	 * size; before layout that size is zero and Bitmap.createBitmap throws
	 * IllegalArgumentException.
	 */
	public static Bitmap getBitmapFromView(View view) {

		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		// Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		// Get the view's background
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null) {
			// has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		} else {
			// does not have background drawable, then draw white background on
			// the canvas
			canvas.drawColor(Color.WHITE);
		}
		// draw the view on the canvas
		view.draw(canvas);
		// return the bitmap
		return returnedBitmap;
	}

	/**
	 * Saves into the SimpleCollagePhotos folder, which mkdir creates when absent. Returns the file
	 * path on success and an empty string on any exception, and SaveThread treats that empty
	 * string as failure.
	 */
	public String savePhoto(Bitmap bmp) {
		File imageFileFolder = new File(Environment.getExternalStorageDirectory(), "SimpleCollagePhotos");
		imageFileFolder.mkdir();
		FileOutputStream out = null;
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, and the fields are joined two digits at least, without
		// separators. A save in the same second reuses the name, and FileOutputStream replaces that
		// file.
		String date = fromInt(c.get(Calendar.MONTH))
				+ fromInt(c.get(Calendar.DAY_OF_MONTH))
				+ fromInt(c.get(Calendar.YEAR)) + fromInt(c.get(Calendar.HOUR_OF_DAY))
				+ fromInt(c.get(Calendar.MINUTE)) + fromInt(c.get(Calendar.SECOND));
		File imageFile = new File(imageFileFolder, date + ".jpg");
		try {
			out = new FileOutputStream(imageFile);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// The scan is only requested here; it finishes later on the scanner's callbacks.
			scanPhoto(imageFile.toString());
			return imageFile.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
		// Reached only when an exception was caught above.
		return "";
	}

	// convert from int value to string
	public String fromInt(int val) {
		// Pads to two digits: fromInt(7) gives "07", fromInt(12) gives "12", and wider values such
		// as a four-digit year pass unchanged.
		return (val < 10 ? "0" : "") + val;
	}

	/**
	 * Both callbacks reach their own connection, which the next call's msConn doesn't replace. It
	 * disconnects once the scan completes, after the scanner has indexed the file.
	 */
	public void scanPhoto(final String imageFileName) {
		// A one-element final array lets the anonymous callbacks reach the connection that is
		// still being built, since a local assigned from the constructor can't be used inside its
		// own argument.
		final MediaScannerConnection[] own = new MediaScannerConnection[1];
		msConn = own[0] = new MediaScannerConnection(this,
				new MediaScannerConnection.MediaScannerConnectionClient() {
					public void onMediaScannerConnected() {
						own[0].scanFile(imageFileName, null);
						Log.i("msClient obj  in Photo Utility",
								"connection established");
					}

					public void onScanCompleted(String path, Uri uri) {
						own[0].disconnect();
						Log.i("msClient obj in Photo Utility", "scan completed");
					}
				});
		// connect returns at once; the scan starts only when onMediaScannerConnected fires.
		msConn.connect();
	}

	/**
	 * The constructor runs on the creating thread and shows the progress dialog through the
	 * activity's savingProcessing field. doInBackground saves the file, and onPostExecute, on the
	 * UI thread, dismisses the dialog and then shares or shows a toast.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {

		private boolean share;
		private String linkSave = "";
		Bitmap bitmap;

		public SaveThread(Bitmap bmp, boolean share) {
			bitmap = bmp;
			this.share = share;
			savingProcessing = new ProgressDialog(Frame3Line.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Empty when savePhoto failed, which onPostExecute checks.
			linkSave = savePhoto(bitmap);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			// Sharing needs both a saved file and share set; a failed share falls to the toast and
			// reports "Save failed".
			if (!linkSave.equals("") && share) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				Uri screenshotUri = Uri.fromFile(new File(linkSave));

				sharingIntent.setType("image/*");

				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Subject Here");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						"Here is the share content body");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			} else {
				Toast.makeText(
						Frame3Line.this,
						linkSave.equals("") ? "Save failed" : "Save completed",
						Toast.LENGTH_LONG).show();
			}

		}

	}

}
