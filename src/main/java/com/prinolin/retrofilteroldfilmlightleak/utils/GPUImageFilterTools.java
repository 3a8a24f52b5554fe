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
     * Maps a slider percentage onto the filter's own range. Filters without an adjuster (the base
     * filter, groups) are left as they are.
     */
    public static class FilterAdjuster {
        private final Adjuster<? extends GPUImageFilter> adjuster;

        public FilterAdjuster(final GPUImageFilter filter) {
            if (filter instanceof GPUImageBrightnessFilter) {
                adjuster = new BrightnessAdjuster().filter(filter);
            } else if (filter instanceof GPUImageContrastFilter) {
                adjuster = new ContrastAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSharpenFilter) {
                adjuster = new SharpnessAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSaturationFilter) {
                adjuster = new SaturationAdjuster().filter(filter);
            } else if (filter instanceof GPUImageLookupFilter) {
                adjuster = new LookupAdjuster().filter(filter);
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                adjuster = new GaussianBlurAdjuster().filter(filter);
            } else {
                adjuster = null;
            }
        }

        public void adjust(final int percentage) {
            if (adjuster != null) {
                adjuster.adjust(percentage);
            }
        }

        private abstract static class Adjuster<T extends GPUImageFilter> {
            private T filter;

            @SuppressWarnings("unchecked")
            Adjuster<T> filter(final GPUImageFilter filter) {
                this.filter = (T) filter;
                return this;
            }

            T getFilter() {
                return filter;
            }

            abstract void adjust(int percentage);

            /** Linear map of percentage 0..100 onto start..end (values past 100 go past end). */
            float range(final int percentage, final float start, final float end) {
                return (end - start) * percentage / 100.0f + start;
            }
        }

        private static class BrightnessAdjuster extends Adjuster<GPUImageBrightnessFilter> {
            @Override
            void adjust(final int percentage) {
                getFilter().setBrightness(range(percentage, -1.0f, 1.0f));
            }
        }

        private static class ContrastAdjuster extends Adjuster<GPUImageContrastFilter> {
            @Override
            void adjust(final int percentage) {
                getFilter().setContrast(range(percentage, 0.0f, 2.0f));
            }
        }

        private static class SharpnessAdjuster extends Adjuster<GPUImageSharpenFilter> {
            @Override
            void adjust(final int percentage) {
                getFilter().setSharpness(range(percentage, -4.0f, 4.0f));
            }
        }

        private static class SaturationAdjuster extends Adjuster<GPUImageSaturationFilter> {
            @Override
            void adjust(final int percentage) {
                getFilter().setSaturation(range(percentage, 0.0f, 2.0f));
            }
        }

        private static class LookupAdjuster extends Adjuster<GPUImageLookupFilter> {
            @Override
            void adjust(final int percentage) {
                getFilter().setIntensity(range(percentage, 0.0f, 1.0f));
            }
        }

        private static class GaussianBlurAdjuster extends Adjuster<GPUImageGaussianBlurFilter> {
            // ActivityEdit passes slider * 3 (0..300): blur size P / 100 = 0..3, i.e. sigma 0..6 px.
            @Override
            void adjust(final int percentage) {
                getFilter().setBlurSize(range(percentage, 0.0f, 1.0f));
            }
        }
    }
}
