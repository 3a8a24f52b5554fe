// Small CPU replacement of the GPU filter library for this project's build.
package jp.newlib.gpuimage;

/** 4-neighbour sharpen: centre * (1 + 4s) - s * (left + right + top + bottom), s in -4..4 (0 = none). */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        if (sharpness == 0f) {
            return;
        }
        int[] src = argb.clone();
        float centre = 1 + 4 * sharpness;
        for (int y = 0; y < height; y++) {
            int up = Math.max(y - 1, 0) * width, down = Math.min(y + 1, height - 1) * width;
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int l = src[y * width + Math.max(x - 1, 0)], r = src[y * width + Math.min(x + 1, width - 1)];
                int t = src[up + x], b = src[down + x], p = src[i];
                argb[i] = pack(p,
                        red(p) * centre - sharpness * (red(l) + red(r) + red(t) + red(b)),
                        green(p) * centre - sharpness * (green(l) + green(r) + green(t) + green(b)),
                        blue(p) * centre - sharpness * (blue(l) + blue(r) + blue(t) + blue(b)));
            }
        }
    }
}
