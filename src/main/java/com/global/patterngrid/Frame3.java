/*
 * Shows a square editing area holding three ViewCustom3 panes inside a frame whose background is a
 * pattern masked by the insta3 drawable. The pattern buttons go through setPattern(View), which
 * maps each button id to a drawable and hands it to setPattern(int) for masking. doThing routes
 * the toolbar buttons: save and share render the area to a bitmap and write it on an AsyncTask,
 * then have the media scanner index the file. The camera path runs capture, then crop, then adds
 * the image to a pane, and the gallery path runs pick, then file path, then scale, then add. The
 * static type field chooses which pane receives added images and rotations, and mFileTemp must be
 * set in onCreate before any capture or crop.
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

public class Frame3 extends Activity {
	/**
	 * Set from the display in onCreate, these give the crop aspect ratio and the widest a gallery
	 * image may be before it is scaled down.
	 */
	static float width, height;
	private LinearLayout viewS;
	/**
	 * Holds the panes in the order bk1, bk2, bk3, so each pane's list index equals the type value
	 * that selects it and the index it receives from setType.
	 */
	private ArrayList<ViewCustom3> background = new ArrayList<ViewCustom3>();
	ProgressDialog savingProcessing;
	MediaScannerConnection msConn;
	public final int BUFFER_SIZE = 1024 * 8;
	/**
	 * Every add and rotate loop compares each pane index with this value, so any value outside 0
	 * to 2 makes those actions do nothing.
	 */
	public static int type = 0;

	LinearLayout frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The temp photo goes in the external storage root when it is mounted, otherwise in the
		// app's files directory. takePicture checks the state again and, when unmounted, gives the
		// camera InternalStorageContentProvider's URI rather than this file.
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
		LayoutInflater inflater = LayoutInflater.from(this);
		
		viewS = (LinearLayout) findViewById(R.id.view_pic);
		// Setting both sides to CAMERA_WIDTH makes the editing area square.
		viewS.getLayoutParams().height = ChoiceFrameActivity.CAMERA_WIDTH;
		viewS.getLayoutParams().width = ChoiceFrameActivity.CAMERA_WIDTH;

		View v = inflater.inflate(R.layout.frame3, null, false);
		frame = (LinearLayout) v.findViewById(R.id.bg_frame);
		viewS.addView(v);
		background.add((ViewCustom3) v.findViewById(R.id.bk1));
		background.add((ViewCustom3) v.findViewById(R.id.bk2));
		background.add((ViewCustom3) v.findViewById(R.id.bk3));
		// Each pane gets the index matching its position in the list.
		background.get(0).setType(this, 0);
		background.get(1).setType(this, 1);
		background.get(2).setType(this, 2);
		// Starts with one_10, the same pattern that button10 selects.
		setPattern(R.drawable.one_10);
	}

	/**
	 * Ids that match no case leave the pattern unchanged. Buttons 27 to 49 map to sp1 to sp23, an
	 * offset of 26.
	 */
	public void setPattern(View v) {
		switch (v.getId()) {
		case R.id.button1:
			setPattern(R.drawable.one_01);
			break;
		case R.id.button12:
			setPattern(R.drawable.one_12);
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
		case R.id.button9:
			setPattern(R.drawable.one_09);
			break;
		case R.id.button10: {
			setPattern(R.drawable.one_10);
		}
			break;
		case R.id.button2:
			setPattern(R.drawable.one_02);
			break;
		case R.id.button7:
			setPattern(R.drawable.one_07);
			break;
		case R.id.button8:
			setPattern(R.drawable.one_08);
			break;
		case R.id.button11:
			setPattern(R.drawable.one_11);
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

	@SuppressLint("NewApi")
	public void setPattern(int r) {
		// Decoding asks for a mutable ARGB_8888 bitmap. When the decoder returns an immutable one
		// anyway, it is copied into a mutable bitmap and the original is recycled.
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			options.inMutable = true;
		}
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Resources res = getResources();
		Bitmap bm = BitmapFactory.decodeResource(res, r, options);
		if (!bm.isMutable()) {
			Bitmap bmn = bm.copy(Bitmap.Config.ARGB_8888, true);
			bm.recycle();
			bm = bmn;
		}

		// The pattern and the mask are both scaled to 1200 by 1200, so their pixels line up one to
		// one. setHasAlpha lets the masked result keep transparency.
		Bitmap bitmap = Bitmap.createScaledBitmap(bm, 1200, 1200, true);
		bitmap.setHasAlpha(true);
		Bitmap mask = BitmapFactory.decodeResource(res, R.drawable.insta3);

		Canvas canvas = new Canvas(bitmap);
		Bitmap scaledMask = Bitmap.createScaledBitmap(mask, 1200, 1200, true);
		Paint paint = new Paint();
		// DST_IN keeps each pattern pixel scaled by the mask's alpha at that point. Mask alpha 0
		// makes the pixel fully transparent and 255 leaves it as it was; an opaque pattern pixel
		// under mask alpha 128 ends with alpha about 128.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(scaledMask, 0, 0, paint);
		scaledMask.recycle();

		// The masked bitmap becomes the frame's new background, and the previous background bitmap
		// is not recycled here.
		Drawable d = new BitmapDrawable(bitmap);
		frame.setBackgroundDrawable(d);
	}

	/**
	 * Each id is tested separately. Save and share both capture viewS right away on the calling
	 * thread and do only the file writing in the background; share also opens a chooser once the
	 * file exists.
	 */
	public void doThing(View view) {
		int id = view.getId();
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
			// Only the pane at index type turns: 1 for rr, -1 for rl.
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

	// camera

	public final static int REQUEST_CODE_GALLERY = 0x1;
	public final static int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public final static int REQUEST_CODE_CROP_IMAGE = 0x3;

	private File mFileTemp;

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	private static final int CAMERA_REQUEST = 1888;
	private String selectedImagePath;
	private static final int SELECT_PICTURE = 1;

	/**
	 * When storage is mounted the camera writes into mFileTemp. A successful result under
	 * REQUEST_CODE_TAKE_PICTURE then starts the crop.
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
			// Reached when no installed activity handles the capture intent, and nothing else
			// happens.
			Toast.makeText(this, "No camera app found", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * The crop screen is given mFileTemp's path, and onActivityResult later decodes the cropped
	 * result from that same path. The aspect is the screen's own ratio, so a 720 by 1280 display
	 * asks for 720:1280.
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
	 * SELECT_PICTURE and REQUEST_CODE_GALLERY both equal 1, so a gallery result is recognised by
	 * either constant.
	 */
	public void loadImage() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				SELECT_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a successful crop with a non-null returned path, the image is decoded from mFileTemp
		// and added to the selected pane. Because requestCode 3 matches neither later branch,
		// going on past this block does nothing more.
		if (requestCode == REQUEST_CODE_CROP_IMAGE
				&& resultCode == android.app.Activity.RESULT_OK) {

			final String path = data.getStringExtra(CropImage.IMAGE_PATH);
			if (path == null) {

				return;
			}

			Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
			for (int i = 0; i < background.size(); i++) {
				if (type == i) {
					background.get(i).addImage(bitmap);
				}
			}

		}

		// A cancelled capture skips the crop and leaves the panes unchanged.
		switch (requestCode) {
		case REQUEST_CODE_TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				startCropImage();
			}

			break;
		}
		
		// Handles the gallery pick. A null path, as getPath returns when the DATA column or its
		// row is missing, adds nothing.
		if (resultCode == RESULT_OK) {
		    if (requestCode == SELECT_PICTURE ) {
		        Uri selectedImageUri = data.getData();
		        Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
		        selectedImagePath = getPath(selectedImageUri);
		        if (selectedImagePath != null) {
		        	Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
		        	// A file that can't be read as a picture adds nothing.
		        	if (bitmap == null)
		        		return;
		        	// scale is width over height, and only images wider than the screen are
		        	// resized, keeping that ratio. A 2000 by 1500 image on a 720-wide screen has
		        	// scale 1.333 and becomes 720 by 540.
		        	float scale = ((float)bitmap.getWidth())/bitmap.getHeight();
		        	if (bitmap.getWidth() > width) {
		        		bitmap = Bitmap.createScaledBitmap(bitmap, (int)width,(int)(width/scale), false);
		        	}
		        	for (int i = 0; i < background.size(); i++) {
						if (type == i) {
							background.get(i).addImage(bitmap);
						}
					}
		            System.out.println("local image");
		        }
		        else {
		            System.out.println("picasa image!");
		        }
		    }
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles each pane's bitmap, then detaches drawable callbacks and removes the child
		// views under view_pic.
		for (int i = 0; i < background.size(); i++) {
			if (background.get(i).bitmap != null) {
				background.get(i).bitmap.recycle();
			}
		}
		unbindDrawables(findViewById(R.id.view_pic));
		System.gc(); // force garbage collection
	}

	/**
	 * Works depth first: each child's drawables are unbound before its parent removes all of its
	 * children.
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
	 * Asks the content resolver for the DATA column of the picked URI. Its result is what the
	 * gallery branch decodes.
	 */
	public String getPath(Uri uri) {
		   String[] projection = { MediaStore.Images.Media.DATA };
		   Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		   if(cursor != null)
		   {
		       // the cursor can be null for some file pickers, then the URI path is used
		       // Without the DATA column or a row there is no path, and the pick adds nothing.
		       boolean hasRow = cursor.moveToFirst();
		       int column_index = cursor
		   .getColumnIndex(MediaStore.Images.Media.DATA);
		       String filePath = hasRow && column_index >= 0 ? cursor.getString(column_index) : null;
		       cursor.close();
		       return filePath;
		       }
		   else
		    return uri.getPath();
		}
	
	/**
	 * Writes to one fixed file in the external root, so each call overwrites the last.
	 */
	public void saveImage() {
		Bitmap b = getBitmapFromView(viewS);
		File file = new File(
				Environment.getExternalStorageDirectory() + "/test.JPEG");
		writeExternalToCache(b, file);
	}

	/**
	 * Runs on the calling thread and shows a Toast, so it must be called from the UI thread.
	 * createNewFile does nothing when the file already exists, and FileOutputStream then truncates
	 * it. JPEG quality is 100, and a failure only prints a stack trace.
	 */
	void writeExternalToCache(Bitmap bitmap, File file) {
		FileOutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos,
					BUFFER_SIZE);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			fos.close();
			Toast.makeText(this,
					"save complete " + file.getPath(),
					Toast.LENGTH_LONG).show();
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
	 * The bitmap takes the view's current laid-out size, so the view must already be measured,
	 * because Bitmap.createBitmap rejects a width or height of 0. When the view has no background
	 * the canvas is filled white first, and then the view draws itself.
	 */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * The constructor shows the progress dialog on the thread that creates the task, so tasks must
	 * be created on the UI thread. savingProcessing is an activity field that each new task
	 * replaces.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {
		Bitmap bitmap;
		private String linkSave = "";
		private boolean share;

		public SaveThread(Bitmap bitmap, boolean share) {
			super();
			this.bitmap = bitmap;
			this.share = share;
			savingProcessing = new ProgressDialog(Frame3.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// savePhoto returns an empty string on failure, which onPostExecute reads as "Save
			// failed".
			linkSave = savePhoto(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			// Sharing only starts when the save succeeded and share was requested. Otherwise a
			// toast reports the result.
			if (!linkSave.equals("") && share == true) {
				Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				sharingIntent.setType("image/*");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Subject Here");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						"Here is the share content body");
				sharingIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(linkSave)));
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			} else {
				Toast.makeText(Frame3.this,
						linkSave.equals("") ? "Save failed" : "Save completed",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * mkdir's result is ignored, and an existing folder is used as it is. The file is named from
	 * the current time fields.
	 */
	public String savePhoto(Bitmap bitmap) {
		File imageFileFolder = new File(
				Environment.getExternalStorageDirectory(),
				"SimpleCollagePhotos");
		imageFileFolder.mkdir();
		FileOutputStream out = null;
		Calendar c = Calendar.getInstance();
		// The name joins the fields two digits at least, and Calendar.MONTH is zero-based. Two
		// saves in the same second get the same name, and the later one replaces the earlier file.
		String date = fromInt(c.get(Calendar.MONTH))
				+ fromInt(c.get(Calendar.DAY_OF_MONTH))
				+ fromInt(c.get(Calendar.YEAR))
				+ fromInt(c.get(Calendar.HOUR_OF_DAY))
				+ fromInt(c.get(Calendar.MINUTE))
				+ fromInt(c.get(Calendar.SECOND));
		File imageFile = new File(imageFileFolder, date + ".jpg");
		try {
			out = new FileOutputStream(imageFile);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// The scan is requested only after the stream is closed, so the scanner reads the
			// finished file.
			scanPhoto(imageFile.toString());

			return imageFile.toString();

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Pads values below 10 with a leading zero, so 7 becomes "07" while 12 and a four-digit year
	 * stay as they are.
	 */
	public String fromInt(int val) {
		return (val < 10 ? "0" : "") + val;
	}

	public void scanPhoto(final String imageFileName) {
		// The callbacks read their own connection, so the next call, which replaces msConn, leaves
		// them theirs.
		final MediaScannerConnection[] own = new MediaScannerConnection[1];
		// own[0] is set before connect is called, so it is already filled when
		// onMediaScannerConnected runs. The scan is asked for once the connection exists, and the
		// connection is closed after onScanCompleted.
		msConn = own[0] = new MediaScannerConnection(this,
				new MediaScannerConnection.MediaScannerConnectionClient() {
					@Override
					public void onMediaScannerConnected() {
						own[0].scanFile(imageFileName, null);
						Log.i("msClient obj  in Photo Utility",
								"connection established");
					}

					@Override
					public void onScanCompleted(String path, Uri uri) {
						own[0].disconnect();
						Log.i("msClient obj in Photo Utility", "scan completed");
					}
				});
		// connect is asynchronous: this method returns before the scan starts.
		msConn.connect();
	}

}
