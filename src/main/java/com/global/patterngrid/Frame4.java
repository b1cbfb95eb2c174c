/*
 * Builds a two-cell collage screen: onCreate inflates a square holder with two ViewCustom4 cells
 * and paints its frame with a pattern cut to a frame shape. Clicks routed through doThing and
 * setPattern change the pattern, rotate the current cell, or start the camera, gallery or crop
 * screens. Their results come back in onActivityResult and go to the cell whose index equals the
 * static type. Saving renders the holder to a bitmap, writes a JPEG on a background task, asks the
 * media scanner to index it and can offer it to a share chooser. onDestroy recycles the cell
 * bitmaps and detaches drawables.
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

public class Frame4 extends Activity {
	/**
	 * Same value as REQUEST_CODE_GALLERY; gallery picks are matched only by SELECT_PICTURE in
	 * onActivityResult.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Index of the cell that rotation and new images go to, compared with positions in background,
	 * so 0 or 1 reaches a cell and any other value changes nothing.
	 */
	static public int type;
	MediaScannerConnection msConn;
	/**
	 * Screen size in pixels, set in onCreate and shared by every instance; it gives the crop
	 * aspect and caps the width of picked images.
	 */
	static float width, height;
	LinearLayout frame;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	/**
	 * File the camera writes and the crop screen reads and rewrites; it sits on external storage
	 * when mounted at creation, else in the app's files directory.
	 */
	private File mFileTemp;
	ProgressDialog savingProcessing;

	/**
	 * Cells in layout order, bk1 at index 0 and bk2 at index 1, so indices line up with the values
	 * of type.
	 */
	private ArrayList<ViewCustom4> background = new ArrayList<ViewCustom4>();
	private LinearLayout viewS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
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

		LayoutInflater inflater = LayoutInflater.from(Frame4.this);
		viewS = (LinearLayout) findViewById(R.id.view_pic);
		// Makes the holder square, CAMERA_WIDTH on each side; the saved image is a render of this
		// holder.
		viewS.getLayoutParams().height = ChoiceFrameActivity.CAMERA_WIDTH;
		viewS.getLayoutParams().width = ChoiceFrameActivity.CAMERA_WIDTH;

		View v2 = inflater.inflate(R.layout.frame4, null, false);

		// The layout whose background setPattern replaces.
		frame = (LinearLayout) v2.findViewById(R.id.bg_frame);
		viewS.addView(v2);

		background.add(((ViewCustom4) v2.findViewById(R.id.bk1)));
		background.add(((ViewCustom4) v2.findViewById(R.id.bk2)));

		// Each cell gets the activity and its own index.
		background.get(0).setType(this, 0);
		background.get(1).setType(this, 1);

		// Default pattern, so the frame is never shown bare.
		setPattern(R.drawable.one_10);
	}

	/**
	 * Click handler shared by the toolbar buttons. share and save both render viewS here on the UI
	 * thread before the task starts, so the background work only encodes and writes.
	 */
	public void doThing(View v) {
		int vId = v.getId();
		if (vId == R.id.share) {
			new SaveThread(getBitmapFromView(viewS), true).execute();
		}
		if (vId == R.id.camera) {
			takePicture();
		}
		if (vId == R.id.add) {
			loadImage();
		}
		if (vId == R.id.save) {
			new SaveThread(getBitmapFromView(viewS), false).execute();
		}
		// rr rotates by 1 and rl by -1, each only on the cell whose index equals type.
		if (vId == R.id.rr) {
			for (int i = 0; i < background.size(); i++) {
				if (type == i) {
					background.get(i).rotateBitmap(1);
				}
			}
		}
		if (vId == R.id.rl) {
			for (int i = 0; i < background.size(); i++) {
				if (type == i) {
					background.get(i).rotateBitmap(-1);
				}
			}
		}

	}

	/**
	 * Maps 49 pattern buttons to drawables: button1 to button26 give one_01 to one_26, button27 to
	 * button49 give sp1 to sp23; any other id does nothing.
	 */
	public void setPattern(View v) {
		switch (v.getId()) {
		case R.id.button1:
			setPattern(R.drawable.one_01);
			break;
		case R.id.button2:
			setPattern(R.drawable.one_02);
			break;
		case R.id.button3:
			setPattern(R.drawable.one_03);
			break;
		case R.id.button4:
			setPattern(R.drawable.one_04);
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

		default:
			break;
		}
	}

	/**
	 * Decodes the pattern, scales it to 1200 by 1200 and draws the mask over it with DST_IN, which
	 * keeps pattern colour and multiplies its alpha by the mask's alpha. The pattern therefore
	 * shows only where the mask is opaque, and the result becomes the frame background.
	 */
	@SuppressLint("NewApi")
	public void setPattern(int resource) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// inMutable exists from Honeycomb on; where the decode still gives an immutable bitmap,
		// the check below copies it, since a Canvas needs a mutable bitmap to draw into.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			options.inMutable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Resources resources = getResources();
		Bitmap picture = BitmapFactory.decodeResource(resources, resource, options);

		if (!picture.isMutable()) {
			Bitmap temp = picture;
			picture = temp.copy(Bitmap.Config.ARGB_8888, true);
			temp.recycle();
		}

		// Fixed size whatever the screen; the mask is scaled to the same 1200 by 1200 so the two
		// line up pixel for pixel.
		Bitmap img = Bitmap.createScaledBitmap(picture, 1200, 1200, true);

		// The image must carry alpha for DST_IN to leave transparent areas.
		img.setHasAlpha(true);

		Bitmap mask = BitmapFactory.decodeResource(resources, R.drawable.insta1h);
		// Mask the pattern with the frame shape
		Canvas canvas = new Canvas(img);
		mask = Bitmap.createScaledBitmap(mask, 1200, 1200, true);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(
				android.graphics.PorterDuff.Mode.DST_IN));

		canvas.drawBitmap(mask, 0, 0, paint);

		// The mask is no longer needed once drawn; img stays alive through the drawable below.
		mask.recycle();

		BitmapDrawable b = new BitmapDrawable(img);
		frame.setBackgroundDrawable(b);
	}

	/**
	 * A camera app writes the photo to the temp file, or to the provider when external storage is
	 * missing. With no camera app a toast says so.
	 */
	private void takePicture() {
		Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		try {

			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else {
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			// The crop step that follows reads the photo from mFileTemp, not from returned data.
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No camera app found", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens the crop screen on mFileTemp with the screen's width and height as aspect, so a 720 by
	 * 1280 screen asks for a 720:1280 crop; the result returns under REQUEST_CODE_CROP_IMAGE.
	 */
	private void startCropImage() {

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);

		intent.putExtra("aspectX", (int) width);
		intent.putExtra("aspectY", (int) height);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * The chooser result returns under SELECT_PICTURE with the picked item's uri in data.
	 */
	public void loadImage() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				SELECT_PICTURE);

	}

	private String selectedImagePath;

	/**
	 * Two chains end here: camera result starts the crop, and crop result decodes mFileTemp into
	 * the current cell; a gallery result is resolved to a file path, decoded, narrowed and given
	 * to the current cell.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUEST_CODE_CROP_IMAGE
				&& resultCode == Activity.RESULT_OK) {

			// The returned path only decides whether to go on; the bitmap itself is read from
			// mFileTemp.
			final String path = data.getStringExtra("image-path");
			if (path == null) {

				return;
			}
			Bitmap photo = BitmapFactory.decodeFile(mFileTemp.getPath());

			for (int i = 0; i < background.size(); i++) {
				if (type == i) {
					background.get(i).addImage(photo);
				}
			}

		}

		if (requestCode == REQUEST_CODE_TAKE_PICTURE
				&& resultCode == Activity.RESULT_OK) {

			startCropImage();

		}
		// Camera and crop codes 2 and 3 never equal SELECT_PICTURE, so only gallery picks run this
		// block.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == SELECT_PICTURE) {
				Uri selectedImageUri = data.getData();
				Log.d("URI VAL", "selectedImageUri = "
						+ selectedImageUri.toString());

				selectedImagePath = getPath(selectedImageUri);

				if (selectedImagePath != null) {

					Bitmap picture = BitmapFactory
							.decodeFile(selectedImagePath);
					// A file that can't be read as a picture adds nothing.
					if (picture == null)
						return;

					int pictureWidth = picture.getWidth();
					int pictureHeight = picture.getHeight();
					float ratio = (float) pictureWidth / pictureHeight;

					// Scale down to the screen width, keeping the aspect ratio
					if (pictureWidth > width) {
						pictureHeight = (int) (width / ratio);
						pictureWidth = (int) width;
						picture = Bitmap.createScaledBitmap(picture, pictureWidth, pictureHeight,
								false);
					}

					for (int i = 0; i < background.size(); i++) {
						if (type == i) {
							background.get(i).addImage(picture);
						}
					}

					System.out.println("local image");
				} else {
					System.out.println("picasa image!");
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Runs after the superclass teardown; the cell bitmaps are recycled before their views are
		// detached.
		super.onDestroy();
		for (int i = 0; i < background.size(); i++) {
			if (background.get(i).bitmap != null) {
				background.get(i).bitmap.recycle();
			}
		}
		// Walks the holder so backgrounds drop their callbacks and children are removed.
		unbindDrawables(findViewById(R.id.view_pic));
		System.gc();
	}

	/**
	 * Depth first: each child is visited before its parent's children are removed, so every nested
	 * background is reached.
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
	 * Reads the media store DATA column for the uri; when the query gives no cursor, the uri's own
	 * path is returned instead.
	 */
	@SuppressWarnings("deprecation")
	public String getPath(Uri uri) {
		String[] projection = {
				android.provider.MediaStore.Images.Media.DATA
			};
			Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
			if(cursor!=null)
			{
				int column_index = cursor
				.getColumnIndex(android.provider.MediaStore.Images.Media.DATA);
				
				// Without the DATA column or a row there is no path, and the pick adds nothing.
			
			 String s=column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
			 cursor.close();
			 return s;
			}
			return uri.getPath();
			
	}

	/**
	 * Renders the holder and writes it to test.JPEG at the external storage root, on the caller's
	 * thread.
	 */
	public void saveImage() {
		Bitmap result = getBitmapFromView(viewS);
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/test.JPEG");
		writeExternalToCache(result, file);
	}

	/**
	 * 8 KiB buffer for the JPEG stream.
	 */
	public final int BUFFER_SIZE = 8 * 1024;

	/**
	 * Writes the bitmap as a quality 100 JPEG and toasts the path on success; an IO failure is
	 * only printed and no toast appears. The finally block closes fOut again when an exception
	 * skipped the close.
	 */
	void writeExternalToCache(Bitmap result, File file) {
		FileOutputStream fOut = null;
		try {
			file.createNewFile();
			fOut = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fOut,
					BUFFER_SIZE);
			result.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			fOut.close();

			Toast.makeText(Frame4.this,
					"save complete " + file.getPath(),
					Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fOut != null)
					fOut.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Draws the view at its current size, so it must be laid out: a zero width or height makes
	 * createBitmap throw.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// Define a bitmap with the same size as the view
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
	 * The constructor runs on the calling thread and shows the progress dialog kept in the
	 * activity field; doInBackground writes the file and onPostExecute, back on the UI thread,
	 * dismisses the dialog and then shares or toasts.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {

		Bitmap bitmap;
		private boolean share;

		public SaveThread(Bitmap bitmap, boolean share) {

			this.bitmap = bitmap;
			this.share = share;
			savingProcessing = new ProgressDialog(Frame4.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		/**
		 * Empty means the save failed; savePhoto returns "" on any exception.
		 */
		private String linkSave = "";

		@Override
		protected Void doInBackground(Void... params) {
			linkSave = savePhoto(bitmap);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();

			// A failed save toasts "Save failed" even when sharing was asked for.
			if (!linkSave.equals("") && share) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");

				// Add data to the intent, the receiving app will decide
				// what to do with it.
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");

				// The chooser gets a file uri pointing at the saved JPEG.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(
				linkSave)));
				startActivity(Intent.createChooser(shareIntent, "Share via"));
			} else
				Toast.makeText(Frame4.this,
						linkSave.equals("") ? "Save failed" : "Save completed", Toast.LENGTH_LONG)
						.show();
		}

	}

	/**
	 * Makes the folder if absent, names the file from the current time, writes a quality 100 JPEG
	 * and hands it to the scanner; returns the path, or "" when any step throws.
	 */
	public String savePhoto(Bitmap bMap) {
		File imageFileFolder = new File(Environment.getExternalStorageDirectory(),
				"SimpleCollagePhotos");
		// The mkdir result is not checked; a missing folder shows up as an exception when opening
		// the stream.
		imageFileFolder.mkdir();
		String strFilePath;
		Calendar calendar = Calendar.getInstance();
		// The name parts are two digits at least and MONTH starts at 0, so month 1 with day 11
		// gives "0111" and month 11 with day 1 "1101". Two saves in the same second share one name.
		String time = fromInt(calendar.get(Calendar.MONTH))
				+ fromInt(calendar.get(Calendar.DAY_OF_MONTH))
				+ fromInt(calendar.get(Calendar.YEAR))
				+ fromInt(calendar.get(Calendar.HOUR_OF_DAY))
				+ fromInt(calendar.get(Calendar.MINUTE))
				+ fromInt(calendar.get(Calendar.SECOND));
		File imageFile = new File(imageFileFolder, time + ".jpg");
		strFilePath = imageFile.toString();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imageFile);
			bMap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			// Scanning runs only after the write succeeded.
			scanPhoto(imageFile.toString());
			strFilePath = imageFile.toString();
		} catch (Exception e) {
			e.printStackTrace();
			strFilePath = "";
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
		return strFilePath;
	}

	/**
	 * Pads values below 10 with one zero: 5 gives "05", 12 gives "12", and larger values pass
	 * unchanged.
	 */
	public String fromInt(int val) {
		return (val < 10 ? "0" : "") + val;
	}

	/**
	 * connect() returns at once. The scan starts when the connection is up, and it disconnects
	 * once the scan completes; the callbacks use their own connection, not the next call's msConn.
	 */
	public void scanPhoto(final String imageFileName) {
		// One-element array lets the anonymous client reach the connection created in this same
		// statement.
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
		msConn.connect();
	}
}
