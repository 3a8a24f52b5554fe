/*
 * Turns seek bar progress into a colour and relays the bar's events to its own listener type. The
 * constructor draws the palette as the track and installs an internal listener through super. Each
 * progress change becomes progress/max, a fraction of the track, and the palette is interpolated
 * at that point before onColorChanged is called.
 */
package com.prinolin.retrofilteroldfilmlightleak.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Colour picker bar. The track shows a fixed palette from black through white and the rainbow;
 * the progress (0..max) picks the colour at that point of the track, interpolated between
 * neighbouring palette entries.
 */
public class BaseColorSeekbar extends SeekBar {

    /** Palette shown left to right on the track. */
    private static final int[] PALETTE = {
            Color.BLACK, Color.WHITE, Color.RED, 0xFFFF8000, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA
    };

    public interface OnColorSeekbarChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    private OnColorSeekbarChangeListener listener;

    public BaseColorSeekbar(Context context) {
        this(context, null);
    }

    public BaseColorSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        // The gradient spaces the nine entries evenly, which is the same even spacing that colorAt
        // assumes.
        GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, PALETTE);
        track.setCornerRadius(4 * density);
        track.setStroke(Math.max(1, (int) density), 0xFF808080);
        track.setSize((int) (200 * density), (int) (12 * density));
        setProgressDrawable(track);
        // Clearing the tints keeps the theme from recolouring the palette track and the white
        // thumb.
        setProgressTintList(null);
        setProgressBackgroundTintList(null);

        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setColor(Color.WHITE);
        thumb.setStroke(Math.max(1, (int) (2 * density)), 0xFF404040);
        thumb.setSize((int) (20 * density), (int) (20 * density));
        setThumb(thumb);
        setThumbTintList(null);
        // setMaxHeight exists only from API 29, where it caps the bar at the 12 dp track height.
        if (Build.VERSION.SDK_INT >= 29)
            setMaxHeight((int) (12 * density));

        // This bridge is installed through super, so a later setOnSeekBarChangeListener call would
        // replace it and end the colour callbacks.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null)
                    listener.onColorChanged(seekBar, getColor(), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null)
                    listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null)
                    listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    public void setmOnColorSeekbarChangeListener(OnColorSeekbarChangeListener listener) {
        this.listener = listener;
    }

    /** Colour at the current progress. */
    private int getColor() {
        // A max of zero or less maps to the first palette colour instead of dividing by zero.
        return colorAt(getMax() <= 0 ? 0f : (float) getProgress() / getMax());
    }

    /** Colour of the palette at fraction 0..1 of the track. */
    private static int colorAt(float fraction) {
        // The clamped fraction is scaled across the 8 gaps between entries. Progress 50 of 100
        // gives f = 4.0, i = 4, t = 0, which is plain yellow. Fraction 1/16 gives f = 0.5, halfway
        // from black to white, which is rgb(128,128,128).
        float f = Math.max(0f, Math.min(1f, fraction)) * (PALETTE.length - 1);
        // Capping i at length-2 keeps i+1 in range at fraction 1: f = 8 gives i = 7 and t = 1,
        // which is pure magenta.
        int i = Math.min((int) f, PALETTE.length - 2);
        float t = f - i;
        int a = PALETTE[i];
        int b = PALETTE[i + 1];
        return Color.argb(255,
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }
}
