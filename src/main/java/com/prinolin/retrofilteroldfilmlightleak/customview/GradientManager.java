package com.prinolin.retrofilteroldfilmlightleak.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Random;

/**
 * Makes shaders of two or three random opaque colours spanning a given size.
 */
public class GradientManager {

    private final int width;
    private final int height;
    private final Random random = new Random();

    public GradientManager(Context context, Point size) {
        // Sizes are at least 1 px, so no gradient has zero extent.
        width = Math.max(1, size.x);
        height = Math.max(1, size.y);
    }

    private int[] randomColors() {
        // Two or three colours, evenly spaced because no positions are passed.
        int[] colors = new int[2 + random.nextInt(2)];
        for (int i = 0; i < colors.length; i++)
            colors[i] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        return colors;
    }

    /** Diagonal (top-left to bottom-right) or vertical gradient over the size. */
    public Shader getRandomLinearGradient() {
        // x1 = width gives a diagonal, x1 = 0 a vertical gradient.
        float x1 = random.nextBoolean() ? width : 0;
        return new LinearGradient(0, 0, x1, height, randomColors(), null, Shader.TileMode.CLAMP);
    }

    /** Gradient from the centre outwards, radius half the larger side. */
    public Shader getRandomRadialGradient() {
        // For 400x300 the centre is (200, 150) and the radius 200; beyond the radius CLAMP repeats
        // the last colour.
        float radius = Math.max(1f, Math.max(width, height) / 2f);
        return new RadialGradient(width / 2f, height / 2f, radius, randomColors(), null,
                Shader.TileMode.CLAMP);
    }
}
