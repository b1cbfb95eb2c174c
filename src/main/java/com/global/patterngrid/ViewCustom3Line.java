/*
 * Shows one picked bitmap that the user can drag with one finger, pinch to zoom and turn in
 * two-degree steps. Touch handling and the scale listener write the shared position, scale factor
 * and rotation, and each change calls invalidate so onDraw repaints from that state. A first touch
 * with no bitmap starts a gallery pick through the stored activity, so setActivity or setType with
 * an activity must run before then. addImage swaps in the new bitmap.
 */
package com.global.patterngrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

public class ViewCustom3Line extends View {

    /**
     * Canvas zoom; it starts at 1 and is multiplied by each pinch step with no bound, so 1.0 then
     * a 1.1 step gives 1.1.
     */
    private float mScaleFactor = 1.f;

    Paint mPiePaint;
    Activity activity;


    private ScaleGestureDetector mScaleDetector;

    public ViewCustom3Line(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        mPiePaint = new Paint();
    }


    public void setActivity(Activity act) {
        this.activity = act;

    }

    public int type = 1;

    public void setType(int type) {
        this.type = type;
    }

    public void setType(Activity act, int type) {
        this.type = type;
        this.activity = act;

    }

    ArrayList<Point> listPoint = new ArrayList<Point>();

    public Bitmap bitmap;

    public void addImage(Bitmap bm) {
        // The old bitmap is recycled before being replaced, so no other holder may draw it
        // afterwards.
        if (bitmap != null) bitmap.recycle();
        bitmap = bm;
        // Records the centre of Frame3Line's width and height for each image added.
        listPoint.add(new Point((int) Frame3Line.width / 2, (int) Frame3Line.height / 2));

    }


    private Bitmap copyBitmap(Bitmap bitmap) {
        return Bitmap.createBitmap(bitmap);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        if (bitmap != null) {
            // Everything below is scaled, which is why touch coordinates are divided by
            // mScaleFactor.
            canvas.scale(mScaleFactor, mScaleFactor);

            Matrix m = new Matrix();
            // With pre-concatenation the translate applies first, so the bitmap moves to (mPosX,
            // mPosY) and then turns about that point, its own top-left corner.
            m.preRotate(rotation, mPosX, mPosY);
            m.preTranslate(mPosX, mPosY);
            canvas.drawBitmap(bitmap, m, null);
        }
        canvas.restore();
    }

    int rotation = 0;

    public void rotateBitmap(int type) {
        // Zero and negative types both turn by minus two degrees.
        if (type > 0) rotation = rotation + 2;
        else rotation = rotation - 2;
        invalidate();

    }

    public Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Returns a new, filtered bitmap whose size grows to hold the turned corners; the source
        // is left as is.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int DRAW = 2;
    static final int ZOOM = 3;
    int mode = NONE;

    private float mLastTouchX;
    private float mLastTouchY;
    private float mPosX;
    private float mPosY;

    private static final int INVALID_POINTER_ID = -1;
    private int mActivePointerId = INVALID_POINTER_ID;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The detector sees every event first so isInProgress is current by the time ACTION_MOVE
        // checks it.
        mScaleDetector.onTouchEvent(ev);


        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Writes the shared static, so Frame3Line keeps the type of the last view touched.
                Frame3Line.type = type;
                // Highlight the touched view and ask for an image if none is loaded yet
                setBackgroundColor(Color.rgb(9, 74, 178));
                if (bitmap == null) loadImage();
                final float x = ev.getX() / mScaleFactor;
                final float y = ev.getY() / mScaleFactor;

                mLastTouchX = x;
                mLastTouchY = y;
                mode = DRAW;

                Log.i("xxx", x + ":" + y);
                break;
            }
            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                setBackgroundColor(Color.WHITE);
                mode = NONE;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getX() / mScaleFactor;
                final float y = ev.getY() / mScaleFactor;


                // During a pinch the position stays put, but the last point is still updated below
                // so the image doesn't jump when the pinch ends.
                if (!mScaleDetector.isInProgress()) {

                    mode = DRAG;
                    // Deltas are in unscaled units: at scale 2 a 100 pixel move adds 50 to mPosX,
                    // which draws as 100 pixels again.
                    final float dx = x - mLastTouchX;
                    final float dy = y - mLastTouchY;

                    mPosX += dx;
                    mPosY += dy;

                    invalidate();
                }
                mLastTouchX = x;
                mLastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The finger that stays becomes index 0 of the next event, so the drag goes on from
                // its own point and not from the lifted finger's.
                final int stays = ev.getActionIndex() == 0 ? 1 : 0;
                mLastTouchX = ev.getX(stays) / mScaleFactor;
                mLastTouchY = ev.getY(stays) / mScaleFactor;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }
        }
        // Returning true claims the whole gesture, so the later move and up events keep arriving
        // here.
        return true;
    }

    public void loadImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), Frame3Line.REQUEST_CODE_GALLERY);
    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            Log.i("xxx", mScaleFactor + "");
            invalidate();
            return true;
        }
    }

}
