/*
 * Builds a two-panel picture collage: a square area holds two image panels over a patterned frame,
 * and the user fills the active panel from the camera or gallery, rotates it, changes the frame
 * pattern, then saves or shares a snapshot. Camera shots go to a temp file and then through the
 * crop activity, while gallery picks are resolved to a file path and scaled down to screen width.
 * Both kinds of result arrive in onActivityResult and go to the panel whose index equals the
 * static type. Saving draws the view to a bitmap on the UI thread, then SaveThread writes a JPEG
 * in the background, has the media scanner index it, and either opens a share chooser or shows a
 * toast.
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

public class Frame2Right extends Activity {
	/**
	 * Screen size in pixels, filled in onCreate and shared across instances; it sets the crop
	 * aspect and the width that gallery images are scaled down to.
	 */
	static float width;
	static float height;
	MediaScannerConnection msConn;
	/**
	 * Where camera shots are written and where the crop activity is pointed: external storage when
	 * it is mounted, else the app's files directory.
	 */
	private File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * The two image panels in index order; index 0 is bk1 and index 1 is bk2, matching the values
	 * compared against type.
	 */
	private ArrayList<ViewCustom2Right> background = new ArrayList<ViewCustom2Right>();
	/**
	 * Index of the panel that gets new images and rotations. This class reads it but never assigns
	 * it, so here it starts at 0, the first panel; a value outside 0..1 makes those actions do
	 * nothing.
	 */
	public static int type;
	private static final int CAMERA_REQUEST = 1888;
	private static final int SELECT_PICTURE = 1;
	private String selectedImagePath;
	/**
	 * Progress dialog of the current save, created in the SaveThread constructor and dismissed in
	 * its onPostExecute.
	 */
	ProgressDialog savingProcessing;
	private LinearLayout viewS;

	LinearLayout frame;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		Display display = getWindowManager().getDefaultDisplay();

		width = display.getWidth();
		height = display.getHeight();
		getIntent().getIntExtra("number_frame", 0);
		LayoutInflater inflater = LayoutInflater.from(this);
		viewS = (LinearLayout) findViewById(R.id.view_pic);
		// The host area is made square, CAMERA_WIDTH on each side, so the saved snapshot is square
		// too.
		viewS.getLayoutParams().height = ChoiceFrameActivity.CAMERA_WIDTH;
		viewS.getLayoutParams().width = ChoiceFrameActivity.CAMERA_WIDTH;
		View view = inflater.inflate(R.layout.frame2right, null, false);
		frame = (LinearLayout) view.findViewById(R.id.bg_frame);
		viewS.addView(view);

		// Panels are added in layout order so that each list index matches the index given to
		// setType and compared with type.
		background.add((ViewCustom2Right) view.findViewById(R.id.bk1));
		background.add((ViewCustom2Right) view.findViewById(R.id.bk2));
		background.get(0).setType(this, 0);
		background.get(1).setType(this, 1);
		// Starts with a default pattern; frame must already be set, since setPattern paints its
		// background.
		setPattern(R.drawable.one_10);

	}

	/**
	 * Click handler shared by the toolbar buttons and chosen by view id. Share and save both
	 * snapshot the view at once, on the UI thread, and differ only in the flag that makes
	 * SaveThread open a share chooser afterwards. Rotation passes +1 for right and -1 for left to
	 * the active panel only.
	 */
	public void doThing(View v) {

		if (v.getId() == R.id.share) {
			new SaveThread(getBitmapFromView(viewS), true).execute();

		}

		if (v.getId() == R.id.camera)
			takePicture();

		if (v.getId() == R.id.add)
			loadImage();
		if (v.getId() == R.id.save) {
			new SaveThread(getBitmapFromView(viewS), false).execute();
		}
		if (v.getId() == R.id.rr)
			for (int i = 0; i < background.size(); i++) {
				if (type == i) {
					background.get(i).rotateBitmap(1);
				}
			}
		if (v.getId() == R.id.rl)
			for (int i = 0; i < background.size(); i++) {
				if (type == i) {
					background.get(i).rotateBitmap(-1);
				}
			}
	}

	/**
	 * Asks a camera app to write its photo to mFileTemp's URI, or to the internal content
	 * provider's URI when external storage is not mounted. The result returns to onActivityResult
	 * with REQUEST_CODE_TAKE_PICTURE, which then starts cropping; with no camera app only a toast
	 * is shown.
	 */
	private void takePicture() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else {
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			takePictureIntent.putExtra("return-data", true);
			startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No camera app found", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens the crop activity on the temp file with the screen's width and height as the aspect,
	 * so a 1080x1920 screen asks for a 1080:1920 crop; the result returns with
	 * REQUEST_CODE_CROP_IMAGE.
	 */
	private void startCropImage() {

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);

		intent.putExtra("aspectX", (int) width);
		intent.putExtra("aspectY", (int) height);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}
	
	/* SELECT IMAGE FROM GALLERY */
	public void loadImage() {
		// The pick comes back as SELECT_PICTURE with a content URI, which getPath turns into a
		// file path.
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
	}

	/**
	 * Maps each pattern button to its drawable: buttons 1 to 26 give one_01 to one_26, and buttons
	 * 27 to 49 give sp1 to sp23. An id with no match leaves the frame as it is.
	 */
	public void setPattern(View view) {
		int id = view.getId();
		if (id == R.id.button1) {
			setPattern(R.drawable.one_01);
		} else if (id == R.id.button2) {
			setPattern(R.drawable.one_02);
		} else if (id == R.id.button3) {
			setPattern(R.drawable.one_03);
		} else if (id == R.id.button4) {
			setPattern(R.drawable.one_04);
		} else if (id == R.id.button5) {
			setPattern(R.drawable.one_05);
		} else if (id == R.id.button6) {
			setPattern(R.drawable.one_06);
		} else if (id == R.id.button7) {
			setPattern(R.drawable.one_07);
		} else if (id == R.id.button8) {
			setPattern(R.drawable.one_08);
		} else if (id == R.id.button9) {
			setPattern(R.drawable.one_09);
		} else if (id == R.id.button10) {
			setPattern(R.drawable.one_10);
		} else if (id == R.id.button11) {
			setPattern(R.drawable.one_11);
		} else if (id == R.id.button12) {
			setPattern(R.drawable.one_12);
		} else if (id == R.id.button13) {
			setPattern(R.drawable.one_13);
		} else if (id == R.id.button14) {
			setPattern(R.drawable.one_14);
		} else if (id == R.id.button15) {
			setPattern(R.drawable.one_15);
		} else if (id == R.id.button16) {
			setPattern(R.drawable.one_16);
		} else if (id == R.id.button17) {
			setPattern(R.drawable.one_17);
		} else if (id == R.id.button18) {
			setPattern(R.drawable.one_18);
		} else if (id == R.id.button19) {
			setPattern(R.drawable.one_19);
		} else if (id == R.id.button20) {
			setPattern(R.drawable.one_20);
		} else if (id == R.id.button21) {
			setPattern(R.drawable.one_21);
		} else if (id == R.id.button22) {
			setPattern(R.drawable.one_22);
		} else if (id == R.id.button23) {
			setPattern(R.drawable.one_23);
		} else if (id == R.id.button24) {
			setPattern(R.drawable.one_24);
		} else if (id == R.id.button25) {
			setPattern(R.drawable.one_25);
		} else if (id == R.id.button26) {
			setPattern(R.drawable.one_26);
		} else if (id == R.id.button27) {
			setPattern(R.drawable.sp1);
		} else if (id == R.id.button28) {
			setPattern(R.drawable.sp2);
		} else if (id == R.id.button29) {
			setPattern(R.drawable.sp3);
		} else if (id == R.id.button30) {
			setPattern(R.drawable.sp4);
		} else if (id == R.id.button31) {
			setPattern(R.drawable.sp5);
		} else if (id == R.id.button32) {
			setPattern(R.drawable.sp6);
		} else if (id == R.id.button33) {
			setPattern(R.drawable.sp7);
		} else if (id == R.id.button34) {
			setPattern(R.drawable.sp8);
		} else if (id == R.id.button35) {
			setPattern(R.drawable.sp9);
		} else if (id == R.id.button36) {
			setPattern(R.drawable.sp10);
		} else if (id == R.id.button37) {
			setPattern(R.drawable.sp11);
		} else if (id == R.id.button38) {
			setPattern(R.drawable.sp12);
		} else if (id == R.id.button39) {
			setPattern(R.drawable.sp13);
		} else if (id == R.id.button40) {
			setPattern(R.drawable.sp14);
		} else if (id == R.id.button41) {
			setPattern(R.drawable.sp15);
		} else if (id == R.id.button42) {
			setPattern(R.drawable.sp16);
		} else if (id == R.id.button43) {
			setPattern(R.drawable.sp17);
		} else if (id == R.id.button44) {
			setPattern(R.drawable.sp18);
		} else if (id == R.id.button45) {
			setPattern(R.drawable.sp19);
		} else if (id == R.id.button46) {
			setPattern(R.drawable.sp20);
		} else if (id == R.id.button47) {
			setPattern(R.drawable.sp21);
		} else if (id == R.id.button48) {
			setPattern(R.drawable.sp22);
		} else if (id == R.id.button49) {
			setPattern(R.drawable.sp23);
		}
	}

	@SuppressLint("NewApi")
	public void setPattern(int drawable) {
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		// inMutable exists only from Honeycomb on; older versions decode an immutable bitmap and
		// rely on the copy below, because a Canvas can only draw into a mutable bitmap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			bfo.inMutable = true;
		}
		bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Resources r = getResources();
		Bitmap pattern = BitmapFactory.decodeResource(r, drawable, bfo);
		if (!pattern.isMutable()) {
			Bitmap oldBitmap = pattern;
			pattern = oldBitmap.copy(Bitmap.Config.ARGB_8888, true);
			oldBitmap.recycle();
		}
		// Pattern and mask are both scaled to 1200x1200 so that the mask lines up pixel for pixel
		// when drawn at 0,0.
		pattern = Bitmap.createScaledBitmap(pattern, 1200, 1200, true);
		pattern.setHasAlpha(true);
		Bitmap mask = BitmapFactory.decodeResource(r, R.drawable.insta2r);

		Canvas canvas = new Canvas(pattern);

		mask = Bitmap.createScaledBitmap(mask, 1200, 1200, true);

		Paint paint = new Paint();
		// DST_IN keeps the pattern's color and multiplies its alpha by the mask's alpha: a mask
		// pixel with alpha 0 clears that pattern pixel, alpha 255 leaves it as it is, and alpha
		// 128 makes it about half transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		canvas.drawBitmap(mask, 0, 0, paint);
		// The mask is needed only for this one draw, so it is freed at once; the pattern stays
		// alive as the drawable's bitmap.
		mask.recycle();
		BitmapDrawable d = new BitmapDrawable(pattern);
		frame.setBackgroundDrawable(d);
	}

	/**
	 * Handles three flows: a finished crop adds the temp file's image to the active panel, a
	 * finished camera shot starts cropping, and a gallery pick is resolved, scaled and added. The
	 * checks are separate ifs, so a crop result also reaches the later checks but matches none of
	 * their request codes. A cancelled result of any kind adds nothing.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (requestCode == REQUEST_CODE_CROP_IMAGE) {

			if (resultCode != RESULT_OK) {

				return;
			}
			String path = intent.getStringExtra("image-path");
			if (path == null) {

				return;
			}

			// Decodes mFileTemp, the file handed to the crop activity, once a returned path is
			// present.
			Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
			for (int i = 0; i < background.size(); i++) {
				if (type == i) {
					background.get(i).addImage(bitmap);
				}
			}
		}
		if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode != RESULT_OK) {

			return;
		}
		if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {

			startCropImage();

		}
		if (resultCode == RESULT_OK) {

			// SELECT_PICTURE
			if (requestCode == SELECT_PICTURE) {

				Uri selectedImageUri = intent.getData();

				Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
				selectedImagePath = getPath(selectedImageUri);
				// picasa image path is null
				if (selectedImagePath != null) {

					Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
					// A file that can't be read as a picture adds nothing.
					if (bitmap == null)
						return;
					// The ratio keeps the height in proportion when the width is capped: a
					// 3000x2000 image on a 1080-wide screen has ratio 1.5 and becomes 1080x720.
					// Images no wider than the screen are used as decoded.
					float ratio = 1.0f * bitmap.getWidth() / bitmap.getHeight();
					/***********************************************
					 * RESIZED IMAGE LOADED FROM GALLERY
					 ************************************************/

					if (bitmap.getWidth() > width) {
						bitmap = Bitmap.createScaledBitmap(bitmap, (int) width, (int) (width / ratio), false);

					}
					for (int i = 0; i < background.size(); i++) {
						if (type == i) {
							background.get(i).addImage(bitmap);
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
	 * Frees each panel's bitmap, then walks the picture area to detach drawable callbacks and
	 * remove child views, so the views and bitmaps are released along with the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < background.size(); i++) {
			if (background.get(i).bitmap != null)
				background.get(i).bitmap.recycle();
		}
		unbindDrawables(findViewById(R.id.view_pic));
		System.gc();
	}

	/**
	 * Depth-first: children are visited before removeAllViews, because removing them first would
	 * leave nothing to recurse into.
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
	 * Resolves a picked URI to a file path through the media store's DATA column. When the
	 * resolver returns no cursor, the URI's own path is used, which suits file URIs; a null result
	 * makes onActivityResult add nothing.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// Without the DATA column or a row there is no path, and the pick adds nothing.
			String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
			cursor.close();
			return path;
		} else
			return uri.getPath();
	}

	public void saveImage() {
		// Writes a snapshot of the picture area on the calling thread to a fixed test.JPEG on
		// external storage, replacing any earlier one.
		writeExternalToCache(getBitmapFromView(viewS), new File(Environment.getExternalStorageDirectory() + "/test.JPEG"));
	}

	/**
	 * Compresses the bitmap at JPEG quality 100 through a buffer of BUFFER_SIZE bytes.
	 * createNewFile does nothing if the file already exists, and FileOutputStream then truncates
	 * it. Errors are only printed, with no toast; the finally block closes fos again, which does
	 * nothing once it is closed.
	 */
	void writeExternalToCache(Bitmap bitmap, File photo) {
		FileOutputStream fos = null;
		try {
			photo.createNewFile();
			fos = new FileOutputStream(photo);

			BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			bos.flush();
			bos.close();
			fos.close();
			Toast.makeText(this, "save complete " + photo.getPath(), Toast.LENGTH_LONG).show();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The view must already be laid out, because a width or height of 0 makes createBitmap throw;
	 * share and save both call this on the UI thread before the background task starts.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		// Get the view's background
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			// has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		else
			// does not have background drawable, then draw white background on the canvas
			canvas.drawColor(Color.WHITE);
		// draw the view on the canvas
		view.draw(canvas);
		// return the bitmap
		return returnedBitmap;
	}

	/**
	 * Saves the bitmap as a JPEG named by the current time in the SimpleCollagePhotos folder, asks
	 * the media scanner to index it, and returns its path, or an empty string on any failure,
	 * which SaveThread reads as a failed save. Two saves in the same second get the same name, so
	 * the later one replaces the earlier.
	 */
	public String savePhoto(Bitmap bmp) {

		File imageFileFolder = new File(Environment.getExternalStorageDirectory(), "SimpleCollagePhotos");

		imageFileFolder.mkdir();
		FileOutputStream out = null;
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based. Fields are joined two digits at least, with no separators.
		String date = fromInt(c.get(Calendar.MONTH)) + fromInt(c.get(Calendar.DAY_OF_MONTH)) + fromInt(c.get(Calendar.YEAR)) + fromInt(c.get(Calendar.HOUR_OF_DAY))
				+ fromInt(c.get(Calendar.MINUTE)) + fromInt(c.get(Calendar.SECOND));
		File imageFile = new File(imageFileFolder, date + ".jpg");
		try {
			out = new FileOutputStream(imageFile);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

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
		return "";

	}

	/**
	 * Left-pads with one zero below 10: 7 gives "07" and 12 gives "12".
	 */
	public String fromInt(int val) {
		return (val < 10 ? "0" : "") + val;
	}

	public void scanPhoto(final String imageFileName) {
		// The callbacks read their own connection, so a later save's connection doesn't replace it.
		// It disconnects once the single scan completes.
		final MediaScannerConnection[] own = new MediaScannerConnection[1];
		msConn = own[0] = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
			public void onMediaScannerConnected() {
				own[0].scanFile(imageFileName, null);
				Log.i("msClient obj  in Photo Utility", "connection established");
			}

			public void onScanCompleted(String path, Uri uri) {
				own[0].disconnect();
				Log.i("msClient obj in Photo Utility", "scan completed");
			}
		});
		// connect returns at once; the scan starts in onMediaScannerConnected once the service is
		// bound.
		msConn.connect();
	}

	/**
	 * Runs savePhoto off the UI thread and reports the outcome. It must be created and executed on
	 * the UI thread, because the constructor shows the progress dialog and onPostExecute opens the
	 * chooser or a toast.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {
		Bitmap bitmap;
		private String linkSave = "";
		private boolean share = false;

		public SaveThread(Bitmap bitmap, boolean share) {
			this.bitmap = bitmap;
			this.share = share;
			savingProcessing = new ProgressDialog(Frame2Right.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			linkSave = savePhoto(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			// Shares only when the save succeeded and sharing was asked for, attaching a file URI
			// of the saved JPEG; otherwise the toast says whether the file was written.
			if (!linkSave.equals("") && share) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
				Uri photoURI = Uri.fromFile(new File(linkSave));
				shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
				startActivity(Intent.createChooser(shareIntent, "Share via"));
			} else {
				Toast.makeText(Frame2Right.this, linkSave.equals("") ? "Save failed" : "Save completed", Toast.LENGTH_LONG).show();
			}

		}

	}
	/**
	 * Buffer size in bytes for writeExternalToCache. It is set during field initialization, before
	 * any method can run, even though it is declared last.
	 */
	public final int BUFFER_SIZE = 8192;

}
