// Small CPU replacement of the GPU filter library for this project's build.
package jp.newlib.gpuimage;

/** Mixes the luminance grey with the colour: 0 = grey, 1 = unchanged, 2 = twice as saturated. */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            float r = red(p), g = green(p), b = blue(p);
            float lum = 0.2125f * r + 0.7154f * g + 0.0721f * b;
            argb[i] = pack(p, lum + (r - lum) * saturation,
                    lum + (g - lum) * saturation, lum + (b - lum) * saturation);
        }
    }
}
