/*
 * Builds a movable, resizable image box from the clipart layout, with control buttons, inside a
 * parent RelativeLayout. Dragging the box itself changes its left and top margins. Dragging the
 * scale button changes its width and height. Both touch listeners share the layoutParams, basex
 * and basey fields: each ACTION_DOWN records a start point that the ACTION_MOVE events after it
 * depend on. The freeze flag turns off both gestures. The visibility methods only show or hide the
 * buttons.
 */
package com.telvirex.videoeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvirex.videoeditor.R;

/**
 * Touch handling assumes the parent is a RelativeLayout, because the drag casts getParent() to
 * one.
 */
public class CropArtView extends RelativeLayout {

    private OnControlClickListener mOnControlClickListener;
    Context cntx;
    ImageView image;
    RelativeLayout clip;
    RelativeLayout layGroup, layBg;
    public LayoutInflater mInflater;
    ImageButton btndel, btnrot, btnscl, btnedit;
    /**
     * basex and basey hold the drag offset or the start touch point, and basew and baseh hold the
     * size when a resize starts; the listener that saw the last ACTION_DOWN sets them.
     */
    int basex, basey, basew, baseh, h, pivx, pivy, i, margl, margt;
    float startDegree;
    LayoutParams layoutParams;
    /**
     * setTime stores and getTime returns the caller's array itself, so changes made through either
     * reference are shared.
     */
    double time[];
    String v[];
    String imageUri;
    /**
     * When true, both listeners ignore input but still return true, so touches do not pass through
     * to views underneath.
     */
    boolean freeze = false;

    public CropArtView(Context context) {
        super(context);
        cntx = context;
        layGroup = this;
        basex = 0;
        basey = 0;
        pivx = 0;
        pivy = 0;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.clipart, this, true);
        btndel = (ImageButton) findViewById(R.id.del);
        btnrot = (ImageButton) findViewById(R.id.rotate);
        btnscl = (ImageButton) findViewById(R.id.sacle);
        btnedit = (ImageButton) findViewById(R.id.edit);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layGroup.setLayoutParams(layoutParams);
        image = (ImageView) findViewById(R.id.clipart);
        image.setImageResource(R.drawable.bg_null);
        // Replaces the wrap-content params with a fixed 350 by 350 box; the drag listener then
        // changes this same object's margins.
        layoutParams = new LayoutParams(350, 350);
        layGroup.setLayoutParams(layoutParams);

        // The scale button is the only control left visible after construction.
        btnedit.setVisibility(GONE);
        btnrot.setVisibility(GONE);
        btndel.setVisibility(GONE);
        setOnTouchListener(new OnTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(cntx, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    return false;
                }
            });

            public boolean onTouch(View view, MotionEvent event) {
                int X;
                int Y;
                if(!freeze) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            // The detector only ever receives down events here, and its double-tap
                            // callback returns false.
                            gestureDetector.onTouchEvent(event);
                            layGroup.performClick();
                            // Stores the finger's offset from the box's left and top edges, so the
                            // grab point stays under the finger: leftMargin 100 and raw x 150 give
                            // basex 50, and a move to raw x 200 sets leftMargin to 150.
                            basex = (int) (event.getRawX() - layoutParams.leftMargin);
                            basey = (int) (event.getRawY() - layoutParams.topMargin);
                            break;

                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            X = (int) event.getRawX();
                            Y = (int) event.getRawY();
                            layBg = (RelativeLayout) CropArtView.this.getParent();

                            // A new margin is accepted only if at least a third of the box stays
                            // inside the parent; for width 350 it must be above -233 and below
                            // parentWidth - 116. A move outside that range leaves the old margin
                            // in place.
                            if (X - basex > -(layGroup.getWidth() * 2 / 3) &&
                                    X - basex < layBg.getWidth() - layGroup.getWidth() / 3)
                                layoutParams.leftMargin = X - basex;
                            if (Y - basey > -(layGroup.getHeight() * 2 / 3) &&
                                    Y - basey < layBg.getHeight() - layGroup.getHeight() / 3)
                                layoutParams.topMargin = Y - basey;

                            //Start Code For RightMargin And BottomMargin
                            layoutParams.rightMargin = -1000;
                            layoutParams.bottomMargin = -1000;
                            layGroup.setLayoutParams(layoutParams);
                        default:
                            break;
                    }
                }
                return true;
            }
        });
        btnscl.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event) {
                int X;
                int Y;
                if(!freeze) {
                    X = (int) event.getRawX();
                    Y = (int) event.getRawY();
                    // Re-reads the params currently on the view, so this resize and any later drag
                    // work on the same object.
                    layoutParams = (LayoutParams) layGroup.getLayoutParams();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            basex = X;
                            basey = Y;
                            basew = layGroup.getWidth();
                            baseh = layGroup.getHeight();
                            int[] loc = new int[2];
                            layGroup.getLocationOnScreen(loc);
                            margl = layoutParams.leftMargin;
                            margt = layoutParams.topMargin;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Gives the angle of the drag from the start point, mapped into 0 to
                            // 360 degrees, which is compared against the view's rotation below.
                            float newDegree = (float) (Math.toDegrees(Math.atan2(Y - basey, X - basex)));
                            if (newDegree < 0)
                                newDegree += 360;
                            int dx = (X - basex);
                            int dy = (Y - basey);
                            // Projects the drag onto the view's rotated axes. With rotation 0 and
                            // a drag of dx 30 and dy 40, the angle is about 53.13 degrees and the
                            // length is 50, so dd is 30 and rr is sqrt(900 + 1600) * sin(53.13) =
                            // 40.
                            int dd = (int) (Math.sqrt(dx * dx + dy * dy) * Math
                                    .cos(Math.toRadians(newDegree
                                            - layGroup.getRotation())));
                            int rr = (int) (Math.sqrt(dd * dd + dy * dy) * Math
                                    .sin(Math.toRadians(newDegree
                                            - layGroup.getRotation())));
                            // The size is the starting size plus the projected drag, so dragging
                            // up or left gives negative deltas and shrinks the box.
                            int newW = dd + basew;
                            int newH = rr + baseh;
                            layoutParams.height = newH;
                            layoutParams.width = newW;

                            layGroup.setLayoutParams(layoutParams);
                            // Fires the box's long-click listener after each resize step.
                            layGroup.performLongClick();
                        default:
                            break;
                    }
                }
                return true;
            }
        });

    }
    /**
     * Hides all four controls, the same as setDisableControlImageView.
     */
    public void disableAll()
    {
        btndel.setVisibility(View.GONE);
        btnrot.setVisibility(View.GONE);
        btnscl.setVisibility(View.GONE);
        btnedit.setVisibility(View.GONE);
    }
    public float getStartDegree()
    {
        return startDegree;
    }
    public double[] getTime() {
        return time;
    }
    public void setTime(double[] time) {
        this.time = time;
    }
    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public ImageView getImageView()
    {
        return image;
    }
    /**
     * Takes effect on the next touch event; a gesture already under way stops updating.
     */
    public void setFreeze(boolean freeze)
    {
        this.freeze =freeze;
    }
    public void setOnControlClickListener(OnControlClickListener listener) {
        mOnControlClickListener = listener;
    }

    public interface OnControlClickListener {
        void onEdit(View view);

        void onDeleteView(View view);
    }

    /**
     * Loads a font from the assets "fonts" folder
     *
     * @param fontName : name of font file
     * @return Typeface
     */
    private Typeface getFont(String fontName) {
        // Looks the file up under the assets "fonts" folder, so fontName must include the file
        // extension.
        return Typeface.createFromAsset(cntx.getAssets(), "fonts/" + fontName);
    }


    /**
     * Shows the delete, rotate and scale controls
     */
    public void setEnableControlImageView() {
        // The edit button's visibility is left unchanged.
        btndel.setVisibility(View.VISIBLE);
        btnrot.setVisibility(View.VISIBLE);
        btnscl.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all controls
     */
    public void setDisableControlImageView() {
        btndel.setVisibility(View.GONE);
        btnrot.setVisibility(View.GONE);
        btnscl.setVisibility(View.GONE);
        btnedit.setVisibility(View.GONE);
    }

}
