// Small CPU replacement of the GPU filter library for this project's build.
package jp.newlib.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows the image run through the filter in a child ImageView, filling it (FIT_XY, as the editor's
 * imageView does). Rendering is synchronous: setImage, setFilter and requestRender recompute the
 * picture on the calling thread.
 */
public class GPUImageView extends FrameLayout {
    private final ImageView imageView;
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter != null ? filter : new GPUImageFilter();
        requestRender();
    }

    /** Filters the image again with the filter's current settings and shows the result. */
    public void requestRender() {
        imageView.setImageBitmap(image == null ? null : filter.apply(image));
    }

    /** The filtered picture at the image's own size (a new mutable bitmap), or null without an image. */
    public Bitmap capture() throws InterruptedException {
        if (image == null) {
            return null;
        }
        // Image-sized, where the library captures at the view's measured size.
        Bitmap result = filter.apply(image);
        imageView.setImageBitmap(result);
        return result.copy(Bitmap.Config.ARGB_8888, true);
    }
}
