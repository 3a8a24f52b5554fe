/*
 * Converts one slider value into a setting on one of six GPU image filters. A FilterAdjuster is
 * built around a filter, then adjust is called with each new slider position. It picks the setter
 * by the filter's runtime type and passes it a value that range maps linearly from 0..100 onto
 * that setter's span.
 */
package com.prinolin.retrofilteroldfilmlightleak.utils;

import jp.newlib.gpuimage.GPUImageBrightnessFilter;
import jp.newlib.gpuimage.GPUImageContrastFilter;
import jp.newlib.gpuimage.GPUImageFilter;
import jp.newlib.gpuimage.GPUImageGaussianBlurFilter;
import jp.newlib.gpuimage.GPUImageLookupFilter;
import jp.newlib.gpuimage.GPUImageSaturationFilter;
import jp.newlib.gpuimage.GPUImageSharpenFilter;

public class GPUImageFilterTools {

    /**
     * Maps a slider percentage 0..100 linearly onto the filter's own range (values past 100 go
     * past its end). Filters without a range (the base filter, groups) are left as they are.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(final GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Checks run in order and the first matching type wins. A filter that matches none, or a
         * null filter, is left unchanged.
         */
        public void adjust(final int percentage) {
            if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageLookupFilter) {
                ((GPUImageLookupFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                // ActivityEdit passes slider * 3 (0..300): blur size P / 100 = 0..3, i.e. sigma 0..6 px.
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0.0f, 1.0f));
            }
        }

        /**
         * Example: percentage 50 on brightness gives (1 - (-1)) * 50 / 100 + (-1) = 0, and 25 on
         * sharpness gives 8 * 0.25 - 4 = -2. Negative percentages fall below start.
         */
        private static float range(final int percentage, final float start, final float end) {
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
