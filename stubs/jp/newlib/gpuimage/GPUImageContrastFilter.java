// Small CPU replacement of the GPU filter library for this project's build.
package jp.newlib.gpuimage;

/** Scales each channel around mid grey: (c - 0.5) * contrast + 0.5, contrast 0..4 (1 = none). */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            argb[i] = pack(p, (red(p) - 0.5f) * contrast + 0.5f,
                    (green(p) - 0.5f) * contrast + 0.5f, (blue(p) - 0.5f) * contrast + 0.5f);
        }
    }
}
