package com.prinolin.retrofilteroldfilmlightleak.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

/**
 * A movable text box on the photo. While selected it shows a dashed frame and a close control
 * (tags "frame" and "close"); dragging anywhere on it moves it, a tap selects it and reaches the
 * click listener, and the close control removes it.
 */
public class TextArt extends RelativeLayout {

    /** Called after the close control removed this view from its parent. */
    public interface OnCloseListener {
        void close();
    }

    public AutoResizeTextView textViewArt;
    private final View frame;
    private final View close;
    private OnCloseListener onCloseListener;

    /**
     * Pixel distance a finger may wander before a press counts as a drag. It is compared against
     * raw screen coordinates.
     */
    private final int touchSlop;
    /**
     * Raw screen coordinates, because this view moves while it is dragged and its local
     * coordinates would shift under the finger. down* holds the press point for the slop test;
     * last* holds the previous event for the step-by-step move.
     */
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private boolean downOnClose;
    private boolean focusedOnce;

    public TextArt(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int closeSize = dp(24);
        // The frame and text are inset by half the close size, so the close control straddles the
        // frame's top-right corner. At density 2, closeSize is 48 px and the frame is inset 24 px,
        // which puts the frame corner at the circle's centre.
        int half = closeSize / 2;

        LayoutParams lp = new LayoutParams(dp(240), dp(120));
        lp.addRule(CENTER_IN_PARENT);
        setLayoutParams(lp);
        setClickable(true);

        frame = new View(context);
        frame.setTag("frame");
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(dp(2), Color.WHITE, dp(6), dp(3));
        frame.setBackground(border);
        LayoutParams frameLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameLp.setMargins(half, half, half, half);
        addView(frame, frameLp);

        textViewArt = new AutoResizeTextView(context);
        textViewArt.setBackground(null);
        textViewArt.setPadding(dp(4), dp(2), dp(4), dp(2));
        textViewArt.setGravity(Gravity.CENTER);
        textViewArt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        textViewArt.setHorizontallyScrolling(false);
        textViewArt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        // getTextSize returns pixels, so this reads the 40sp size only after setTextSize has
        // applied it.
        textViewArt.setMaxTextSize(textViewArt.getTextSize());
        textViewArt.setTextColor(Color.BLACK);
        textViewArt.setHintTextColor(0xFF888888);
        textViewArt.setHint("Type here");
        LayoutParams textLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // This is 2dp deeper than the frame, so the text clears the frame's 2dp dashed stroke.
        textLp.setMargins(half + dp(2), half + dp(2), half + dp(2), half + dp(2));
        addView(textViewArt, textLp);

        close = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                // The radius comes from the shorter side, so the circle still fits if the control
                // is not square.
                float r = Math.min(getWidth(), getHeight()) / 2f;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFE53935);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
                paint.setColor(Color.WHITE);
                // The stroke is a quarter of the radius but never thinner than 2 px. At r = 24 px
                // it is 6 px.
                paint.setStrokeWidth(Math.max(2f, r / 4f));
                paint.setStrokeCap(Paint.Cap.ROUND);
                // The cross arms reach 45% of the radius from the centre, so they stay inside the
                // circle.
                float d = r * 0.45f;
                float cx = getWidth() / 2f, cy = getHeight() / 2f;
                canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
                canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
            }
        };
        close.setTag("close");
        close.setContentDescription("Close");
        LayoutParams closeLp = new LayoutParams(closeSize, closeSize);
        closeLp.addRule(ALIGN_PARENT_TOP);
        closeLp.addRule(ALIGN_PARENT_RIGHT);
        addView(close, closeLp);
    }

    private int dp(float v) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. At
        // density 1.5, dp(3) gives 4.5 + 0.5, which becomes 5.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public AutoResizeTextView getTextViewArt() {
        return textViewArt;
    }

    public void setOnCloseListner(OnCloseListener listener) {
        onCloseListener = listener;
    }

    /** Hides the frame, the close control and the cursor. */
    public void disableAll() {
        frame.setVisibility(INVISIBLE);
        close.setVisibility(INVISIBLE);
        textViewArt.setCursorVisible(false);
    }

    private void select() {
        frame.setVisibility(VISIBLE);
        close.setVisibility(VISIBLE);
        textViewArt.setCursorVisible(true);
    }

    /** Removes this view from its parent and tells the close listener. */
    private void closeArt() {
        // The view is removed before the listener runs, so the listener sees it detached. With no
        // ViewGroup parent the listener is still called.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(this);
        if (onCloseListener != null)
            onCloseListener.close();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The keyboard opens only on the first attach. A later re-attach does not refocus the text
        // or reopen it.
        if (!focusedOnce) {
            focusedOnce = true;
            textViewArt.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.showSoftInput(textViewArt, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Sees every touch first: a move past the touch slop drags the view (children get a cancel),
     * a tap on the close control closes it, any other tap reaches the children (so the text can
     * be edited), then selects this view and performs its click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                downY = lastY = ev.getRawY();
                dragging = false;
                // ev.getX/getY are in this view's coordinates, the same space as the child bounds.
                // A hidden close control never counts as hit.
                downOnClose = close.getVisibility() == VISIBLE
                        && ev.getX() >= close.getLeft() && ev.getX() < close.getRight()
                        && ev.getY() >= close.getTop() && ev.getY() < close.getBottom();
                // A press on the close control is kept from the children, so the text never starts
                // a press or a cursor move there.
                if (!downOnClose)
                    super.dispatchTouchEvent(ev);
                // Claiming the down here makes the rest of the gesture come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Slop is measured from the press point, not the last event, so slow creeping
                // still starts a drag.
                if (!dragging && (Math.abs(ev.getRawX() - downX) > touchSlop
                        || Math.abs(ev.getRawY() - downY) > touchSlop)) {
                    dragging = true;
                    // Children get a cancel, so they drop the press they were given on down. The
                    // copy is recycled after use, and the original event is left untouched.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // This stops a scrolling ancestor from taking over the gesture once the drag
                    // starts.
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moves by the raw delta since the last event. For example, raw x going from
                    // 100 to 130 shifts the view 30 px right.
                    setX(getX() + ev.getRawX() - lastX);
                    setY(getY() + ev.getRawY() - lastY);
                    lastX = ev.getRawX();
                    lastY = ev.getRawY();
                } else if (!downOnClose) {
                    super.dispatchTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Ending a drag neither clicks, selects nor passes the up to the text.
                if (dragging) {
                    dragging = false;
                    return true;
                }
                if (downOnClose) {
                    closeArt();
                    return true;
                }
                // The up reaches the text first so a tap can place the cursor. Only then do the
                // click listener and selection run.
                super.dispatchTouchEvent(ev);
                performClick();
                select();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // If the press began on the close control the children never saw the down, so they
                // get no cancel either.
                if (!downOnClose)
                    super.dispatchTouchEvent(ev);
                return true;
            default:
                // Other actions, such as a second finger, go to the children unchanged.
                return super.dispatchTouchEvent(ev);
        }
    }

    /** Touches are handled in dispatchTouchEvent; this only keeps the stream coming. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /** Plain text colour; also used for all three gradient stops. */
    public void setColorText(int color) {
        textViewArt.setTextColor(color);
        // Stops 0, 1 and 2 are top, centre and bottom, all set to the same colour.
        for (int stop = 0; stop < 3; stop++)
            textViewArt.setGradientColor(stop, color);
        textViewArt.setShaderApplied(false);
    }

    public void setFont(Typeface typeface) {
        textViewArt.setTypeface(typeface);
        textViewArt.refit();
    }

    public void setTextGravity(int gravity) {
        textViewArt.setGravity(gravity);
    }

    public void setStrokeColor(int color) {
        textViewArt.setStrokeColor(color);
    }

    public void setStrokeSize(int size) {
        textViewArt.setStrokeSize(size);
    }

    /** Drop shadow colour at the current offset; transparent removes it. */
    public void setShadowColor(int color) {
        textViewArt.setShadowColor(color);
    }

    /** Offset of the drop shadow and the inner shadow. */
    public void setOffSet(int dx, int dy) {
        textViewArt.setOffSet(dx, dy);
    }

    /** Inner shadow colour at the current offset; transparent removes it. */
    public void setInnerShadowColor(int color) {
        textViewArt.setInnerShadowColor(color);
    }

    /** Removes the inner shadow. */
    public void setInnerShadowColor() {
        textViewArt.setInnerShadowColor(Color.TRANSPARENT);
    }

    /** Top stop of the colour gradient; switches the text to gradient colours. */
    public void setGradientTop(int color) {
        applyGradientColor(0, color);
    }

    /** Center stop of the colour gradient; switches the text to gradient colours. */
    public void setGradientCenter(int color) {
        applyGradientColor(1, color);
    }

    /** Bottom stop of the colour gradient; switches the text to gradient colours. */
    public void setGradientBottom(int color) {
        applyGradientColor(2, color);
    }

    private void applyGradientColor(int stop, int color) {
        textViewArt.setGradientColor(stop, color);
        textViewArt.setShaderApplied(false);
        textViewArt.setColorsApplied(true);
    }
}
