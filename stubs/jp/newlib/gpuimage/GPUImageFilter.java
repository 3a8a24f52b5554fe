// Small CPU replacement of the GPU filter library for this project's build.
package jp.newlib.gpuimage;

import android.graphics.Bitmap;

/** Base filter: the identity. Subclasses change ARGB pixels in place in {@link #apply(int[], int, int)}. */
public class GPUImageFilter {

    /** Filters width x height ARGB pixels in place. The base filter leaves them as they are. */
    public void apply(int[] argb, int width, int height) {
    }

    /** Returns a new ARGB_8888 bitmap holding src filtered; src itself is not changed. */
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] argb = new int[w * h];
        src.getPixels(argb, 0, w, 0, 0, w, h);
        apply(argb, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(argb, 0, w, 0, 0, w, h);
        return out;
    }

    static float red(int p) {
        return ((p >> 16) & 0xff) / 255f;
    }

    static float green(int p) {
        return ((p >> 8) & 0xff) / 255f;
    }

    static float blue(int p) {
        return (p & 0xff) / 255f;
    }

    /** Packs r, g, b (0..1, clamped) with the alpha of pixel p. */
    static int pack(int p, float r, float g, float b) {
        return (p & 0xff000000) | (to255(r) << 16) | (to255(g) << 8) | to255(b);
    }

    static int to255(float c) {
        return Math.round(Math.max(0f, Math.min(1f, c)) * 255f);
    }
}
