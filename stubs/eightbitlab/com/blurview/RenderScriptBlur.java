// Small replacement of the blur view library for this project's build.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

/** Plain-Java separable Gaussian blur (no RenderScript): kernel radius = blurRadius px, sigma = radius / 3. */
public class RenderScriptBlur implements BlurAlgorithm {

    public RenderScriptBlur(Context context, boolean canModifyBitmap) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        int radius = Math.round(blurRadius);
        if (radius < 1) {
            return bitmap;
        }
        float sigma = Math.max(radius / 3f, 0.5f);
        float[] kernel = new float[2 * radius + 1];
        float sum = 0;
        for (int k = -radius; k <= radius; k++) {
            sum += kernel[k + radius] = (float) Math.exp(-k * k / (2 * sigma * sigma));
        }
        for (int k = 0; k < kernel.length; k++) {
            kernel[k] /= sum;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h], tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pass(pixels, tmp, w, h, 1, w, kernel, radius);   // horizontal
        pass(tmp, pixels, h, w, w, 1, kernel, radius);   // vertical
        Bitmap out = bitmap.isMutable() ? bitmap : Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Blurs along lines of n pixels spaced step apart; lines start lineStep apart; edges clamped. */
    private static void pass(int[] in, int[] out, int n, int lines, int step, int lineStep,
                             float[] kernel, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int p = in[base + Math.max(0, Math.min(n - 1, i + k)) * step];
                    float wt = kernel[k + radius];
                    a += wt * (p >>> 24);
                    r += wt * ((p >> 16) & 0xff);
                    g += wt * ((p >> 8) & 0xff);
                    b += wt * (p & 0xff);
                }
                out[base + i * step] = (Math.round(a) << 24) | (Math.round(r) << 16)
                        | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
