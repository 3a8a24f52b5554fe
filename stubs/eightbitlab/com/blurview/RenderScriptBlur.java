// Small replacement of the blur view library for this project's build.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

import jp.newlib.gpuimage.GPUImageGaussianBlurFilter;

/** Plain-Java Gaussian blur (no RenderScript) with sigma = radius / 3, done by the CPU filter library's blur. */
public class RenderScriptBlur implements BlurAlgorithm {

    /**
     * Ignores both arguments; the library sets up RenderScript.
     */
    public RenderScriptBlur(Context context, boolean canModifyBitmap) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        GPUImageGaussianBlurFilter gaussian = new GPUImageGaussianBlurFilter();
        // The filter's sigma is twice its blur size.
        gaussian.setBlurSize(blurRadius / 6f);
        return gaussian.apply(bitmap);
    }
}
