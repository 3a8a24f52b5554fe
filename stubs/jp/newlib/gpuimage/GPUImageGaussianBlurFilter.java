// Small CPU replacement of the GPU filter library for this project's build.
package jp.newlib.gpuimage;

/**
 * Separable Gaussian blur of all four channels, edges clamped. The blur size scales the spread:
 * sigma = 2 * blurSize pixels (blur size 1 reaches about 4 px each side); 0 leaves the picture as it is.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float blurSize = 1f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        float sigma = 2 * blurSize;
        if (sigma < 0.2f) { // neighbour weight below 1e-5: nothing visible
            return;
        }
        // Kernel widens with sigma here, where the library samples nine fixed-weight taps spaced
        // by blur size.
        int radius = (int) Math.ceil(3 * sigma);
        float[] kernel = new float[2 * radius + 1];
        float sum = 0;
        for (int k = -radius; k <= radius; k++) {
            kernel[k + radius] = (float) Math.exp(-k * k / (2 * sigma * sigma));
            sum += kernel[k + radius];
        }
        for (int k = 0; k < kernel.length; k++) {
            kernel[k] /= sum;
        }
        int[] tmp = new int[argb.length];
        pass(argb, tmp, width, height, 1, width, kernel, radius);    // horizontal
        pass(tmp, argb, height, width, width, 1, kernel, radius);    // vertical
    }

    /** Blurs along lines of n pixels spaced step apart; lines start lineStep apart. */
    private static void pass(int[] in, int[] out, int n, int lines, int step, int lineStep,
                             float[] kernel, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int p = in[base + Math.max(0, Math.min(n - 1, i + k)) * step];
                    float w = kernel[k + radius];
                    a += w * (p >>> 24);
                    r += w * ((p >> 16) & 0xff);
                    g += w * ((p >> 8) & 0xff);
                    b += w * (p & 0xff);
                }
                out[base + i * step] = (Math.round(a) << 24) | (Math.round(r) << 16)
                        | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
