/*
 * Builds a draggable sticker. The constructor sizes it, stacks the image under the selection frame
 * and starts the asynchronous load. dispatchTouchEvent takes every touch for itself, so the
 * children never see events. It moves the view by raw-coordinate deltas, and on a tap it shows the
 * frame. disableAll is the only shown call that hides the frame again.
 */
package com.prinolin.retrofilteroldfilmlightleak.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A movable sticker on the photo. The picture is loaded by Universal Image Loader into a square
 * image (tag "image"); while selected a dashed frame (tag "frame") shows around it. Dragging
 * moves it, a tap selects it and reaches the click listener.
 */
public class ClipArt extends RelativeLayout {

    private final ImageView imageView;
    private final View frame;

    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public ClipArt(Context context, DisplayImageOptions options, String imagePath) {
        super(context);
        // This is how far in pixels a finger may wander before the touch counts as a drag rather
        // than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The sticker is a 150 dp square, centred in a RelativeLayout parent until a drag moves it
        // with setX and setY.
        int size = dp(150);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        setLayoutParams(lp);
        setClickable(true);

        imageView = new ImageView(context);
        imageView.setTag("image");
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams imageLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 4 dp inset keeps the picture inside the 2 dp dashed border, which the frame added
        // after it draws on top.
        int inset = dp(4);
        imageLp.setMargins(inset, inset, inset, inset);
        addView(imageView, imageLp);

        frame = new View(context);
        frame.setTag("frame");
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(dp(2), Color.WHITE, dp(6), dp(3));
        frame.setBackground(border);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageLoader loader = ImageLoader.getInstance();
        // The load is skipped when the loader has not been initialised, which leaves the image
        // empty.
        if (loader.isInited())
            loader.displayImage(imagePath, imageView, options);
    }

    private int dp(float v) {
        // Adding 0.5 rounds to the nearest pixel: 4 dp at density 2.625 is 10.5, which gives 11.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Deselects the sticker: the frame is hidden. */
    public void disableAll() {
        frame.setVisibility(INVISIBLE);
    }

    /** Drags on a move past the touch slop; a tap performs the click, then selects. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay fixed while the view moves. Local coordinates would
                // shift under the finger after each setX or setY.
                downX = lastX = ev.getRawX();
                downY = lastY = ev.getRawY();
                dragging = false;
                // Returning true without calling super consumes the whole gesture here, so the
                // later events arrive and the children are bypassed.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(ev.getRawX() - downX) > touchSlop
                        || Math.abs(ev.getRawY() - downY) > touchSlop)) {
                    dragging = true;
                    // This stops ancestors such as scrolling containers from taking over the rest
                    // of the drag.
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // The view moves by the change since the last event, so it follows the finger
                    // instead of jumping to it.
                    setX(getX() + ev.getRawX() - lastX);
                    setY(getY() + ev.getRawY() - lastY);
                    lastX = ev.getRawX();
                    lastY = ev.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    frame.setVisibility(VISIBLE);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
