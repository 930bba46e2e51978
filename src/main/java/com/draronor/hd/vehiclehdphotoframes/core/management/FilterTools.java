/*
 * FilterAdjuster wraps one GPUImage filter, and on each adjust call it checks which of five filter
 * types it is and sets that filter's one setting by mapping the slider position linearly onto a
 * fixed range. A filter of any other type is left unchanged, and the outer class has no instances.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Turns the adjust tool's slider position (0..50, 25 in the middle) into the setting of a GPUImage filter.
 */
public final class FilterTools {
    private static final int SLIDER_MAX = 50;

    private FilterTools() {
    }

    public static final class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * The first matching type wins. For example, a contrast filter at position 10 gets 2 × 10
         * / 50 + 0 = 0.4, and a white balance filter at 50 gets 8000.
         */
        public final void adjust(int position) {
            if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(position, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(position, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(position, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(position, 2000.0f, 8000.0f));
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(position, 0.0f, 1.0f));
            }
        }

        // The middle of the slider is the middle of the range: the filter's neutral setting.
        private float range(int position, float start, float end) {
            // The product is already a float before the division, so position 1 gives a step of
            // 0.04 of the span rather than an integer zero.
            return (end - start) * position / SLIDER_MAX + start;
        }
    }
}
