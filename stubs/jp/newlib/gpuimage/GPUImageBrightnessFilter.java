// Small CPU replacement of the GPU filter library for this project's build.
package jp.newlib.gpuimage;

/** Adds brightness (-1..1) to red, green and blue. */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            argb[i] = pack(p, red(p) + brightness, green(p) + brightness, blue(p) + brightness);
        }
    }
}
