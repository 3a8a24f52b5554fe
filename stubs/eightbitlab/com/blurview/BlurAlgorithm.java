// Small replacement of the blur view library for this project's build.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

/** Blurs a bitmap; may blur in place and return the same bitmap. */
public interface BlurAlgorithm {
    /**
     * Only method here; the library's interface declares more.
     */
    Bitmap blur(Bitmap bitmap, float blurRadius);
}
