// Small CPU replacement of the GPU filter library for this project's build.
package jp.newlib.gpuimage;

import java.util.List;

/** Runs its filters one after another, in list order. */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters;

    /**
     * Null list fails on apply here; the library treats it as empty.
     */
    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        for (GPUImageFilter filter : filters) {
            filter.apply(argb, width, height);
        }
    }
}
