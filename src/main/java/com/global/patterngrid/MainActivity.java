/*
 * Builds a square pattern-collage screen: a frame whose background is a pattern image cut to a
 * mask shape, holding a custom view that receives photos. Pattern button clicks go through
 * setPattern(View) to setPattern(int), and doThing sends toolbar clicks to capture, pick, rotate,
 * save and share. Photos arrive in onActivityResult, either from the camera by way of a crop
 * screen or from the gallery, and go to the background entry whose index equals the static type.
 * Saving draws the on-screen view into a bitmap on the UI thread, writes it as a JPEG in an
 * AsyncTask, hands the file to the media scanner and can then open a share chooser.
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

public class MainActivity extends Activity{

	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	/**
	 * Buffer size for the output stream in writeExternalToCache.
	 */
	public final int BUFFER_SIZE = 8192;

	private static final int CAMERA_REQUEST = 1888;
	private static final int SELECT_PICTURE = 1;
	
	/**
	 * Screen size in pixels, set in onCreate; startCropImage uses it as the crop aspect ratio, and
	 * picked images wider than width are scaled down to it.
	 */
	static float width;
	static float height;
	
	/**
	 * Holds one entry, added in onCreate at index 0; image and rotate actions go only to the entry
	 * whose index equals type.
	 */
	private ArrayList<ViewCustom> background = new ArrayList<ViewCustom>();
	/**
	 * Compared against indexes in background by doThing and onActivityResult to pick the entry
	 * that receives rotations and images.
	 */
	public static int type = 1;
	
	/**
	 * Shared path: the camera writes here, startCropImage passes it to the crop screen, and the
	 * crop result is decoded from it.
	 */
	private File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	
	private String selectedImagePath;
	private LinearLayout viewS;
	
	LinearLayout frame;
	/**
	 * Each SaveThread constructor creates and shows a new dialog here, and that task's
	 * onPostExecute dismisses it.
	 */
	ProgressDialog savingProcessing;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		

		// Determine Uri of camera image to  save.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Shared storage is used when mounted, otherwise app-private storage; takePicture
            // makes the same check to choose a matching output URI.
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
		// The picture area is made square, with both sides set to
		// ChoiceFrameActivity.CAMERA_WIDTH.
		viewS.getLayoutParams().height = ChoiceFrameActivity.CAMERA_WIDTH;
		viewS.getLayoutParams().width = ChoiceFrameActivity.CAMERA_WIDTH;
		View vFrame = inflater.inflate(R.layout.frameone, null, false);
		frame = (LinearLayout) vFrame.findViewById(R.id.bg_frame);
		
		viewS.addView(vFrame);
		
		ViewCustom view = (ViewCustom) vFrame.findViewById(R.id.bk2);
		// This becomes index 0 in background, the only index onActivityResult and the rotate
		// buttons can address.
		background.add(view);
		background.get(0).setType(this, 0);
		
		// Gives the frame a pattern before any button is pressed.
		setPattern(R.drawable.sp19);
	}
	

	/**
	 * Maps each pattern button id to a drawable: button1 to button26 give one_01 to one_26, and
	 * button27 to button49 give sp1 to sp23. Any other id falls to default and leaves the pattern
	 * unchanged.
	 */
	public void setPattern(View view) {
		switch (view.getId()) {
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

	@SuppressLint("NewApi")
	public void setPattern(int resource) {
		
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	       options.inMutable = true;
	    }
	    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Resources res = getResources();
		Bitmap bitmap = BitmapFactory.decodeResource(res, resource, options);
		if (!bitmap.isMutable()) {
		  Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		  bitmap.recycle();
		  bitmap = mutableBitmap;
		}
		bitmap = Bitmap.createScaledBitmap(bitmap, 1200, 1200, true);
		// The pattern needs an alpha channel so the transparency DST_IN leaves behind shows when
		// the bitmap is drawn.
		bitmap.setHasAlpha(true);
		
		Bitmap mask = BitmapFactory.decodeResource(res, R.drawable.insta_one);
		
		Canvas canvas = new Canvas(bitmap);
		
		Bitmap bmOverlay = Bitmap.createScaledBitmap(mask, 1200, 1200, true);
		
		// Keep only the pattern pixels covered by the mask
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		
		canvas.drawBitmap(bmOverlay, 0, 0, paint);
		
		bmOverlay.recycle();
		BitmapDrawable bmap = new BitmapDrawable(bitmap);
		frame.setBackgroundDrawable(bmap);
	}
	
	/**
	 * Share and save both capture viewS into a bitmap here on the UI thread before the task
	 * starts; the boolean tells SaveThread whether to open the share chooser afterwards. The rr
	 * and rl buttons call rotateBitmap with 1 or -1 on the entry at index type.
	 */
	public void doThing(View view) {
		switch (view.getId()) {
		
			case R.id.share:
				new SaveThread(getBitmapFromView(viewS), true).execute();
			break;
		
			case R.id.camera:
				takePicture();
			break;
			case R.id.add:
				loadImage();
				break;
				
			case R.id.save:
				
				new SaveThread(getBitmapFromView(viewS), false).execute();
			break;
			case R.id.rr:
				for (int i = 0; i < background.size(); i++) {
					if (type == i) {
						background.get(i).rotateBitmap(1);
					}
				}
				break;
				
			case R.id.rl:
				for (int i = 0; i < background.size(); i++) {
					if (type == i) {
						background.get(i).rotateBitmap(-1);
					}
				}
				break;
					
	
			default:
				break;
		}
	}

	/**
	 * Asks the camera to write to mFileTemp through a file URI when shared storage is mounted, and
	 * otherwise to InternalStorageContentProvider.CONTENT_URI. A successful result comes back as
	 * REQUEST_CODE_TAKE_PICTURE and starts cropping. Without a camera app a toast is shown and
	 * nothing else happens.
	 */
	private void takePicture() {
		// call android default camera
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, 
            		Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) 
            		? Uri.fromFile(mFileTemp) : InternalStorageContentProvider.CONTENT_URI);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_LONG).show();
        }
    }
	
	/**
	 * Opens CropImage on mFileTemp with the screen size as aspect ratio, so the crop box has the
	 * screen's proportions; a 720x1280 screen sends aspectX 720 and aspectY 1280.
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
	 * Opens a chooser for picking from the shared image store; the result returns as
	 * SELECT_PICTURE.
	 */
	public void loadImage() {
	    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_PICTURE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_CROP_IMAGE && resultCode == RESULT_OK) {
            final String path = data.getStringExtra("image-path");
            if (path == null) {
                return;
            }
            
            Bitmap bitmap;
            
        	bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
        	for (int i = 0; i < background.size(); i++) {
            	if (type == i) {
            		background.get(i).addImage(bitmap);
            	}
            }
            
        }
		
		if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {
            startCropImage();
        }
		// for image
        if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
            Uri selectedImageUri = data.getData();
            Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
            
            selectedImagePath = getPath(selectedImageUri);

            if (selectedImagePath != null) {	
            	Bitmap bitmap;
            	bitmap = BitmapFactory.decodeFile(selectedImagePath);
            	// A file that can't be read as a picture adds nothing.
            	if (bitmap == null)
            		return;
            	float w1 = bitmap.getWidth();
            	float h1 = bitmap.getHeight();
            	// Example: on a 720-pixel-wide screen a 1440x960 image has aspect 1.5 and is
            	// scaled to 720x480. Images no wider than the screen keep their size.
            	float aspect = w1/h1;
            	// Scale wide images down, keeping the aspect ratio
            	if (bitmap.getWidth() > width) {
            		bitmap = Bitmap.createScaledBitmap(bitmap, (int)width, (int)(width /aspect), false);
                }
            	 
            	for (int i = 0; i < background.size(); i++) {
	            	if (type == i) {
	            		background.get(i).addImage(bitmap);	
	            	}
            	}
            	System.out.println("local image");
            	
            } else {
            	
               // A null path means getPath found no file for the URI, and the pick adds nothing.
               System.out.println("picasa image!");
            }
        }
	}
	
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
	 * Walks the view tree depth first: it clears each background drawable's callback so the
	 * drawable no longer points at its view, and removes a group's children only after they have
	 * been handled.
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
	 * Reads the file path from the DATA column of the content resolver's result for the URI. When
	 * the query returns no cursor, the URI's own path is returned.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if(cursor!=null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // Without the DATA column or a row there is no path, and the pick adds nothing.
            String s = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
            return s;
        } else
            return uri.getPath();
      }
	
	public void saveImage() {
		Bitmap bitmap = getBitmapFromView(viewS);
		File fileCache = new File(Environment.getExternalStorageDirectory() + "/test.JPEG");
		
		writeExternalToCache(bitmap, fileCache);
	}
	
	/**
	 * Writes the bitmap as a JPEG at quality 100 and shows the path in a toast. An IO error prints
	 * a stack trace and shows no toast; the finally block closes the file stream if it was opened.
	 */
	void writeExternalToCache(Bitmap bitmap, File cacheFile) {
        FileOutputStream fos = null;
        try {
            cacheFile.createNewFile();
            fos = new FileOutputStream(cacheFile);
            BufferedOutputStream stream = new BufferedOutputStream(fos, BUFFER_SIZE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            fos.close();
            Toast.makeText(this, "save complete " + cacheFile.getPath(), Toast.LENGTH_LONG).show();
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
	  * The view must already be laid out, because createBitmap throws when width or height is
	  * zero. The background drawable, or plain white when there is none, is drawn first, then the
	  * view itself, onto a new ARGB_8888 bitmap of the view's size.
	  */
	 public static Bitmap getBitmapFromView(View view) {
		 Bitmap b = Bitmap.createBitmap( view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		 Canvas c = new Canvas(b);
		 Drawable drawable = view.getBackground();
		 if (drawable!=null) drawable.draw(c);
		 else c.drawColor(Color.WHITE);
		 view.draw(c);
	     return b;
	 }
	 
	 /**
	  * The constructor runs on the calling thread, so it shows the progress dialog before work
	  * starts; savePhoto runs in doInBackground off the UI thread, and onPostExecute runs back on
	  * the UI thread. An empty linkSave means the save failed.
	  */
	 public class SaveThread extends AsyncTask<Void, Void, Void> {
			Bitmap bitmap;
			
			private String linkSave = "";
			
			private boolean share;
			public SaveThread(Bitmap bitmap, boolean share) {
				this.bitmap = bitmap;
				this.share = share;
				savingProcessing = new ProgressDialog(MainActivity.this);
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
				if (!linkSave.equals("") && share) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
			        shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
			        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Here is the share content body");
			        // The stream is a file URI for the JPEG that savePhoto just wrote.
			        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));
			        startActivity(Intent.createChooser(shareIntent, "Share via"));
				} else {
					Toast.makeText(MainActivity.this, linkSave.equals("") ? "Save failed" : "Save completed", Toast.LENGTH_LONG).show();
				}
		        
			}
		}
	 /**
	  * Writes the bitmap as a JPEG at quality 100 to a SimpleCollagePhotos folder on shared
	  * storage, named from the current time, and starts a media scan. Returns the file path, or an
	  * empty string on any exception, which SaveThread reads as failure.
	  */
	 public String savePhoto(Bitmap bitmap) {
			File imagePath = new File(Environment.getExternalStorageDirectory(), "SimpleCollagePhotos");
			// The return value is ignored, so a folder that already exists is used as it is.
			imagePath.mkdir();
			
			Calendar cal = Calendar.getInstance();
			// MONTH is zero-based, and all fields are joined two digits at least, without separators.
			String month = fromInt(cal.get(Calendar.MONTH));
			String day = fromInt(cal.get(Calendar.DATE));
			String year = fromInt(cal.get(Calendar.YEAR));
			String hour = fromInt(cal.get(Calendar.HOUR_OF_DAY));
			String min = fromInt(cal.get(Calendar.MINUTE));
			String sec = fromInt(cal.get(Calendar.SECOND));
			
			String date = month + day + year + hour + min + sec;
			
			File newFile = new File(imagePath, date + ".jpg");

			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(newFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				fileOutputStream.flush();
				fileOutputStream.close();
				scanPhoto(newFile.toString());
				return newFile.toString();
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			} finally {
				try {
					if (fileOutputStream != null)
						fileOutputStream.close();
				} catch (IOException e) {
				}
			}
		}
	 
	 MediaScannerConnection msConn;
	    /**
	     * Pads values below 10 with one leading zero: 7 gives "07", 12 gives "12", and a
	     * four-digit year is left as it is.
	     */
	    public String fromInt(int val) {
	        return (val < 10 ? "0" : "") + val;
	    }

	    /**
	     * connect is asynchronous: onMediaScannerConnected starts the scan of the file later, and
	     * onScanCompleted then disconnects that same connection.
	     */
	    public void scanPhoto(final String imageFileName) {
	        // Both callbacks go through their own connection, which the next call's msConn doesn't
	        // replace.
	        final MediaScannerConnection[] own = new MediaScannerConnection[1];
	        msConn = own[0] = new MediaScannerConnection(MainActivity.this, new MediaScannerConnection.MediaScannerConnectionClient() {
	            public void onMediaScannerConnected() {
	                own[0].scanFile(imageFileName, null);
	                Log.i("msClient obj  in Photo Utility", "connection established");
	            }

	            public void onScanCompleted(String path, Uri uri) {
	                own[0].disconnect();
	                Log.i("msClient obj in Photo Utility", "scan completed");
	            }
	        });
	        msConn.connect();
	    }
}
