package com.app.kothon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An image view that draws straight lines onto its bitmap as the finger moves.
 */
public class DrawableImageView extends androidx.appcompat.widget.AppCompatImageView implements View.OnTouchListener {

    Paint brushPaint;

    Canvas drawCanvas;

    Matrix imageMatrix;

    float lastX = 0;
    float lastY = 0;

    float currX = 0;
    float currY = 0;


    // maps the touch point from view coordinates to bitmap coordinates
    final float[] mapTouchPoint(MotionEvent event) {
        // Uses the pointer that triggered the event. Inverting the image matrix turns view
        // coordinates into bitmap pixels, so strokes land under the finger whatever the scaling.
        int pid = event.getActionIndex();
        float[] xy = {event.getX(pid), event.getY(pid)};
        Matrix invM = new Matrix();
        getImageMatrix().invert(invM);
        invM.postTranslate(getScrollX(), getScrollY());
        invM.mapPoints(xy);
        return xy;
    }


    /**
     * Constructor
     * @param context The Context the view is running in, through which it can
     * 		          access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     * @precondition none
     * @postcondition A drawing view is created.
     */
    public DrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //get drawing area setup for interaction
        setOnTouchListener(this);
    }


    /**
     * oldB must be mutable because the Canvas draws into it. newB is copied onto it at the origin,
     * and oldB becomes the displayed image. This must be called before any touch, or onTouch hits
     * null fields.
     */
    public void setupDrawing(Bitmap oldB, Bitmap newB, int color) {

        drawCanvas = new Canvas(oldB);

        brushPaint = new Paint();

        //get the paint color and set in the paint
        brushPaint.setColor(color);
        brushPaint.setStrokeWidth(20);

        imageMatrix = new Matrix();
        drawCanvas.drawBitmap(newB, imageMatrix, brushPaint);

        setImageBitmap(oldB);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //detect user touch

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = mapTouchPoint(event)[0];
                lastY = mapTouchPoint(event)[1];

                break;
            case MotionEvent.ACTION_MOVE:

                currX = mapTouchPoint(event)[0];
                currY = mapTouchPoint(event)[1];

                // Each move draws one segment from the previous point, then advances that point,
                // so the segments join into a continuous stroke.
                drawCanvas.drawLine(lastX, lastY, currX, currY, brushPaint);
                invalidate();
                lastX = currX;
                lastY = currY;

                break;
            case MotionEvent.ACTION_UP:

                currX = mapTouchPoint(event)[0];
                currY = mapTouchPoint(event)[1];

                drawCanvas.drawLine(lastX, lastY, currX, currY, brushPaint);

                invalidate();

                break;
            default:
                return true;
        }
        return true;
    }


    /**
     * Calling this before setupDrawing throws, since brushPaint is still null.
     */
    public void setNewImageColor(int color) {
        brushPaint.setColor(color);

    }

}
