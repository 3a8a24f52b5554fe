// Small replacement of the blur view library for this project's build.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Draws, under its children, a blurred copy of what the root view (set with setupWith) shows
 * behind this view's bounds: the window background, then the root, rendered at 1/4 scale,
 * blurred with the algorithm and radius, and drawn stretched over this view.
 * setupWith returns this view, which doubles as the settings builder.
 */
public class BlurView extends FrameLayout {
    private static final float SCALE = 4f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View root;
    private Drawable windowBackground;
    private BlurAlgorithm algorithm;
    private float radius = 16f;
    private boolean drawing;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Takes any View and returns this view, where the library takes a ViewGroup and returns a
     * settings object.
     */
    public BlurView setupWith(View root) {
        this.root = root;
        // Redraw the blur whenever the root has changed.
        root.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (root.isDirty()) {
                invalidate();
            }
            return true;
        });
        invalidate();
        return this;
    }

    public BlurView windowBackground(Drawable windowBackground) {
        this.windowBackground = windowBackground;
        invalidate();
        return this;
    }

    public BlurView blurAlgorithm(BlurAlgorithm algorithm) {
        this.algorithm = algorithm;
        invalidate();
        return this;
    }

    public BlurView blurRadius(float radius) {
        this.radius = radius;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawing guards against drawing ourselves again when root contains this view.
        if (root == null || drawing || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        drawing = true;
        try {
            Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(getWidth() / SCALE),
                    (int) Math.ceil(getHeight() / SCALE), Bitmap.Config.ARGB_8888);
            Canvas internal = new Canvas(bitmap);
            internal.scale(1 / SCALE, 1 / SCALE);
            int[] self = new int[2], rootAt = new int[2];
            getLocationInWindow(self);
            root.getLocationInWindow(rootAt);
            internal.translate(-self[0], -self[1]); // window coordinates from here on
            if (windowBackground != null) {
                windowBackground.draw(internal);
            }
            internal.translate(rootAt[0], rootAt[1]);
            root.draw(internal);
            if (algorithm != null) {
                bitmap = algorithm.blur(bitmap, radius);
            }
            canvas.save();
            canvas.scale(SCALE, SCALE);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restore();
        } finally {
            drawing = false;
        }
    }
}
