/*
 * Keeps one checked flag that onDraw renders and performClick flips. onTouchEvent turns a release
 * inside the bounds into performClick. That call toggles the flag, redraws, and reports the new
 * state to the switch listener before any ordinary click listener.
 */
package com.prinolin.retrofilteroldfilmlightleak.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap toggles it and tells the
 * listener; status 0 means on, 1 means off. setChecked does not tell the listener.
 */
public class SlideSwitch extends View {

    /**
     * The status values run opposite to the boolean: checked maps to 0 and unchecked maps to 1.
     */
    public static final int STATUS_ON = 0;
    public static final int STATUS_OFF = 1;

    public interface OnSwitchChangedListener {
        void onSwitchChanged(SlideSwitch slideSwitch, int status);
    }

    private static final int COLOR_ON = 0xFF4CAF50;
    private static final int COLOR_OFF = 0xFFBDBDBD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnSwitchChangedListener listener;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The switch asks for 48 by 28 dp plus padding. resolveSize keeps an exact size from the
        // parent and caps the request at an AT_MOST limit.
        setMeasuredDimension(resolveSize(dp(48) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dp(28) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // Using half the height as the corner radius gives the track fully round ends.
        float radius = track.height() / 2f;
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The knob is inset by an eighth of the radius, at least 2 px. A radius of 14 gives an
        // inset of 2 and a knob of 12; a radius of 40 gives an inset of 5 and a knob of 35.
        float knobRadius = radius - Math.max(2f, radius / 8f);
        // The knob centre sits one radius in from the right end when on and from the left end when
        // off.
        float cx = checked ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), knobRadius, paint);
    }

    /** Toggles on a tap released inside the view. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch returns false, so the touch is not consumed and nothing toggles.
        if (!isEnabled())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                // Claiming the down event is what makes the matching up event arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // A release dragged outside the view is dropped, so the finger can back out of a
                // toggle.
                if (event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight())
                    performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return true;
        }
    }

    /** Toggles the switch, tells the listener, then any click listener. */
    @Override
    public boolean performClick() {
        // The flag flips before the listener runs, so STATUS_ON means the switch is now on.
        checked = !checked;
        invalidate();
        if (listener != null)
            listener.onSwitchChanged(this, checked ? STATUS_ON : STATUS_OFF);
        return super.performClick();
    }
}
