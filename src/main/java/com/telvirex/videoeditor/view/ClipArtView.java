/*
 * A movable overlay that holds either a clip-art image or a styled text box, with buttons to
 * delete, scale, rotate or edit it. Touches on the body drag the overlay by rewriting its
 * RelativeLayout margins. The scale and rotate buttons change its width, height and rotation
 * around its centre, and the delete and edit buttons report to an OnControlClickListener. The
 * three touch handlers share the layoutParams field and the base and pivot fields, and each
 * ignores input while freeze is set. The parent must be a RelativeLayout, because the handlers
 * cast getParent() to one.
 */
package com.telvirex.videoeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.common.TextViewModel;

import java.util.ArrayList;
import java.util.List;

public class ClipArtView extends RelativeLayout {
    Bitmap originalBitmap;
    Bitmap shadowBitmap;
    String imageUri;
    /**
     * Start values of the current gesture, reused by all three handlers: the offset from finger to
     * margins for a drag, the raw finger position for scaling, and the finger's vector from the
     * pivot for rotating.
     */
    int basex;
    int basey;
    Context cntx;
    /**
     * Centre of the view in parent coordinates, set when a rotation starts.
     */
    int pivx;
    int pivy;
    /**
     * Width, height and margins captured when a scale gesture starts; each move computes the new
     * size from these values, not from the previous move.
     */
    int basew;
    int baseh;
    int margl;
    int margt;
    ImageButton btndel;
    String[] v;
    int h, i, iv, pos;
    public LayoutInflater mInflater;
    ImageButton btnrot, btnscl, btnedit;
    /**
     * Shared by every handler. The scale and rotate handlers reload it from the view's current
     * params, so each move edits the params that are actually installed.
     */
    RelativeLayout.LayoutParams layoutParams;
    RelativeLayout layBg, clip;
    /**
     * When true, drag, scale, rotate and delete ignore input, but touches are still consumed; edit
     * does not check it.
     */
    boolean freeze = false;
    boolean isShadow;
    float opacity = 1.0f;
    ImageView image;
    private OnControlClickListener mOnControlClickListener;
    RelativeLayout layGroup;
    /**
     * Rotation in degrees when a rotate gesture starts; each move adds its angle to this value,
     * not to the latest rotation.
     */
    float startDegree;
    private TextView textView;
    private TextViewModel txtModel;

    /**
     * Stored and returned as the same array, without copying.
     */
    double[] time;

    /**
     * isTextView picks the mode. Text mode hides the image, scale and rotate controls and fills
     * the text view from textViewModel. Image mode starts at a fixed 350 by 350 size and hides the
     * edit button.
     */
    public ClipArtView(final Context context, boolean isTextView, TextViewModel textViewModel) {
        super(context);
        cntx = context;
        layGroup = this;
        basex = 0;
        basey = 0;
        pivx = 0;
        pivy = 0;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.clipart, this, true);
        btndel = findViewById(R.id.del);
        btnrot = findViewById(R.id.rotate);
        btnscl = findViewById(R.id.sacle);
        btnedit = findViewById(R.id.edit);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layGroup.setLayoutParams(layoutParams);
        image = findViewById(R.id.clipart);
        if (isTextView) {
            image.setVisibility(GONE);
            btnscl.setVisibility(GONE);
            btnrot.setVisibility(GONE);
            btnedit.setVisibility(VISIBLE);
            textView = findViewById(R.id.textview);
            setTextViewInfo(textViewModel);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(350, 350);
            layGroup.setLayoutParams(layoutParams);
            btnedit.setVisibility(GONE);
        }
        // Dragging the body places the view so that the finger keeps the offset from the top-left
        // corner that it had on press.
        setOnTouchListener(new OnTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(cntx, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!freeze) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();

                            // The gesture detector only ever receives the press, and its
                            // double-tap handler declines it.
                            gestureDetector.onTouchEvent(event);
                            layGroup.performClick();
                            // Later moves subtract this offset, so the view does not jump to put
                            // its corner under the finger.
                            basex = (int) (event.getRawX() - layoutParams.leftMargin);
                            basey = (int) (event.getRawY() - layoutParams.topMargin);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            int x = (int) event.getRawX();
                            int y = (int) event.getRawY();
                            // The parent is read on every move. Example of the limits below: a
                            // view 300 wide in a parent 1000 wide accepts a left margin from -199
                            // to 899. A rejected axis keeps its old margin, while the other axis
                            // can still move.
                            layBg = (RelativeLayout) getParent();
                            // Keep at least a third of the view inside the parent
                            if ((x - basex) > -(layGroup.getWidth() * 2 / 3) && (x - basex) < (layBg.getWidth() - layGroup.getWidth() / 3)) {
                                layoutParams.leftMargin = x - basex;
                            }
                            if ((y - basey) > -(layGroup.getHeight() * 2 / 3) && (y - basey) < (layBg.getHeight() - layGroup.getHeight() / 3)) {
                                layoutParams.topMargin = y - basey;
                            }
                            // Large negative margins on the far sides keep the right and bottom
                            // edges from limiting the width and height when the view crosses the
                            // parent's edges.
                            layoutParams.rightMargin = -1000;
                            layoutParams.bottomMargin = -1000;
                            layGroup.setLayoutParams(layoutParams);
                            break;

                        default:
                            break;
                    }
                }
                // Returns true even while frozen, so touches on the body are never passed to views
                // beneath it.
                return true;
            }
        });
        // The scale handle splits the drag since press into components along the view's own
        // rotated axes. The view grows by twice each component while its margin moves back by one,
        // so it grows about its centre.
        btnscl.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!freeze) {

                    int action = event.getAction();
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();

                    layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();

                    switch (action) {

                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            basex = x;
                            basey = y;
                            basew = layGroup.getWidth();
                            baseh = layGroup.getHeight();
                            int[] loc = new int[2];
                            layGroup.getLocationOnScreen(loc);

                            margl = layoutParams.leftMargin;
                            margt = layoutParams.topMargin;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Direction of the drag in 0 to 360 degrees; subtracting the view's
                            // rotation gives the angle relative to the view's own x-axis.
                            float ddegree = (float) Math.toDegrees(Math.atan2((y - basey), (x - basex)));
                            if (ddegree < 0) {
                                ddegree += 360;
                            }

                            int dwidth = x - basex;
                            int dheight = y - basey;

                            // Project the drag onto the view's rotated axes
                            int adj = (int) (Math.sqrt(dwidth * dwidth + dheight * dheight) * Math.cos(Math.toRadians(ddegree - layGroup.getRotation())));
                            int opp = (int) (Math.sqrt(dwidth * dwidth + dheight * dheight) * Math.sin(Math.toRadians(ddegree - layGroup.getRotation())));

                            // Example: with a base of 350 by 350, rotation 0 and a drag of 60 to
                            // the right, the angle is 0, adj is 60 and opp is 0. The width becomes
                            // 470, the left margin moves 60 to the left, and the height stays 350.
                            int side = adj * 2;
                            int height = opp * 2;

                            side += basew;
                            height += baseh;

                            // A dimension of 150 or less is rejected, so that axis keeps its last
                            // accepted size and margin.
                            if (side > 150) {
                                layoutParams.width = side;
                                layoutParams.leftMargin = margl - adj;
                            }
                            if (height > 150) {
                                layoutParams.height = height;
                                layoutParams.topMargin = margt - opp;
                            }

                            layGroup.setLayoutParams(layoutParams);

                            layGroup.performLongClick();
                            break;
                        default:
                            break;
                    }

                    return true;
                } else {
                    // freeze is true here, so the event is still consumed.
                    return freeze;
                }

            }
        });
        // The rotate handle compares the finger's angle around the view's centre now with its
        // angle at press, and adds the difference to the starting rotation.
        btnrot.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!freeze) {
                    layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();

                    layBg = (RelativeLayout) getParent();
                    int[] pos = new int[2];
                    layBg.getLocationOnScreen(pos);

                    int action = event.getAction();
                    // Finger position in parent coordinates, which matches the margins used for
                    // the pivot.
                    int x = (int) event.getRawX() - pos[0];
                    int y = (int) event.getRawY() - pos[1];
                    switch (action) {

                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();

                            startDegree = layGroup.getRotation();
                            // The centre comes from the margins and the current size; setRotation
                            // turns the view about its centre by default, so this pivot stays
                            // valid during the gesture.
                            pivx = layoutParams.leftMargin + getWidth() / 2;
                            pivy = layoutParams.topMargin + getHeight() / 2;
                            basex = x - pivx;
                            // Y is flipped so that angles grow counter-clockwise, as in standard
                            // math.
                            basey = pivy - y;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            double ang = Math.toDegrees(Math.atan2((pivy - y), (x - pivx)));
                            double ang2 = Math.toDegrees(Math.atan2(basey, basex));

                            // Start angle minus current angle, so a clockwise finger motion gives
                            // a positive value, which setRotation applies clockwise. Example: a
                            // finger right of centre at press (0°) that moves to directly below
                            // (-90°) gives 90, a quarter turn clockwise.
                            int ddegree = (int) (ang2 - ang);

                            // The difference is wrapped into 0 to 359 before it is added, and the
                            // sum is taken modulo 360 again.
                            if (ddegree < 0) {
                                ddegree += 360;
                            }
                            layGroup.setRotation((startDegree + ddegree) % 360);

                            break;

                        case MotionEvent.ACTION_UP:
                            // Saves the final rotation, then falls through to the break shared
                            // with cancel; a cancel leaves startDegree as it was at press.
                            startDegree = layGroup.getRotation();

                        case MotionEvent.ACTION_CANCEL:
                            break;

                        default:
                            break;
                    }
                    return true;
                } else {
                    return freeze;
                }

            }
        });

        // Notifies the listener before detaching, so the listener still sees the view in its
        // parent. Then it clicks the parent and removes this view from it.
        this.btndel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!freeze) {
                    if (mOnControlClickListener != null) {
                        mOnControlClickListener.onDeleteView(ClipArtView.this);
                    }
                    layBg = (RelativeLayout) getParent();
                    layBg.performClick();
                    layBg.removeView(layGroup);
                }

            }
        });

        // Edit is reported even while frozen.
        this.btnedit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnControlClickListener != null) {
                    mOnControlClickListener.onEdit(ClipArtView.this);
                }
            }
        });


    }

    /**
     * Hides all four controls, including edit, the same set that setDisableControlImageView hides.
     */
    public void disableAll() {

        this.btndel.setVisibility(GONE);
        this.btnrot.setVisibility(GONE);
        this.btnscl.setVisibility(GONE);
        this.btnedit.setVisibility(GONE);

    }

    public float getStartDegree() {
        return startDegree;
    }

    public double[] getTime() {
        return time;
    }

    public void setTime(double[] time) {
        this.time = time;
    }

    public void setImageByBimap(Bitmap bm) {
        image.setImageBitmap(bm);
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public ImageView getImageView() {
        return image;
    }

    public TextView getTextView() {
        return this.textView;
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    public void setOnControlClickListener(OnControlClickListener ls) {
        this.mOnControlClickListener = ls;
    }

    /**
     * Works only on views built in text mode, because textView is looked up only there. The font
     * is loaded from the fonts asset folder, picked by index into the arr_fonts string array.
     */
    public void setTextViewInfo(final TextViewModel textViewModel) {
        this.textView.setText(textViewModel.getStrText());
        this.textView.setTextColor(textViewModel.getTextColor());
        this.textView.setGravity(Gravity.CENTER);
        this.textView.setBackgroundColor(textViewModel.getBoxcolor());
        this.textView.setTextSize(textViewModel.getTextSize());
        this.textView.setShadowLayer(2.0F, textViewModel.getShadowx(), textViewModel.getShadowy(), textViewModel.getShadowcolor());
        this.textView.setPadding(textViewModel.getBoxborderw(), textViewModel.getBoxborderw(), textViewModel.getBoxborderw(), textViewModel.getBoxborderw());
        this.textView.setTypeface(getFont(cntx.getResources().getStringArray(R.array.arr_fonts)[textViewModel.getFontIndex()]));
        // The resize waits 50 ms so that the text view has been laid out and reports its new size;
        // the box then becomes 100 pixels wider and taller than the text. Handler() binds to the
        // calling thread's looper, so this method must be called on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int textViewHeight = textView.getHeight();
                layoutParams.height = textViewHeight + 100;
                layoutParams.width = textView.getWidth() + 100;
                layGroup.setLayoutParams(layoutParams);
            }
        }, 50);
        this.txtModel = textViewModel;
    }

    private Typeface getFont(String fontName) {
        return Typeface.createFromAsset(cntx.getAssets(), "fonts/" + fontName);
    }

    public TextViewModel getTextViewModel() {
        return this.txtModel;
    }

    /**
     * Each callback receives this view; onDeleteView fires before the view is removed from its
     * parent.
     */
    public interface OnControlClickListener {
        public void onDeleteView(View v);

        public void onEdit(View v);
    }

    /**
     * Controls for text mode: delete and edit only.
     */
    public void setEnableControlTextView() {
        this.btndel.setVisibility(View.VISIBLE);
        this.btnedit.setVisibility(View.VISIBLE);
    }

    public void setDisableControlTextView() {
        this.btndel.setVisibility(View.GONE);
        this.btnedit.setVisibility(View.GONE);
    }

    /**
     * Controls for image mode: delete, rotate and scale; edit is left as it is.
     */
    public void setEnableControlImageView() {
        this.btndel.setVisibility(View.VISIBLE);
        this.btnrot.setVisibility(View.VISIBLE);
        this.btnscl.setVisibility(View.VISIBLE);
    }

    public void setDisableControlImageView() {
        this.btndel.setVisibility(View.GONE);
        this.btnrot.setVisibility(View.GONE);
        this.btnscl.setVisibility(View.GONE);
        this.btnedit.setVisibility(View.GONE);
    }

    /**
     * Returns two points: first the drawable's displayed width and height when fitted inside the
     * image view with its aspect ratio kept, then its top-left corner in the parent. It needs a
     * drawable with nonzero intrinsic size, since it divides by that size.
     */
    public List<Point> getImageSizePoint() {
        List<Point> result = new ArrayList<>();
        int viewHeight = image.getHeight();
        int viewWidth = image.getWidth();
        int h = image.getDrawable().getIntrinsicHeight();
        int w = image.getDrawable().getIntrinsicWidth();
        int fh;
        int fw;
        // Size of the drawable as shown, scaled to fit inside the view
        if (viewHeight * w <= viewWidth * h) {
            fh = viewHeight;
            fw = (viewHeight * w / h);
        } else {
            // Example: a 200 by 100 drawable in a 350 square compares 70000 with 35000, so width
            // limits the fit and the displayed size is 350 by 175.
            fw = viewWidth;
            fh = viewWidth * h / w;
        }
        // The image is centred within this view's own size, not the image view's size; in the
        // example above, py is getY() plus 87.
        int px = (int) getX() + (getWidth() - fw) / 2;
        int py = (int) getY() + (getHeight() - fh) / 2;
        Point size = new Point(fw, fh);
        Point angle = new Point(px, py);
        result.add(size);
        result.add(angle);
        return result;
    }

}
