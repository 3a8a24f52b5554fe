// Small CPU replacement of the GPU filter library for this project's build.
package jp.newlib.gpuimage;

import android.graphics.Bitmap;

/**
 * Colour lookup through the classic 512x512 table read as an 8x8 grid of 64-step tiles: blue picks
 * the tile (blue * 63, interpolated between the two neighbouring tiles), red and green the spot
 * within it. Coordinates are scaled to the table's real size. The result is mixed with the source
 * by intensity (0..1, default 1). Without a table the filter is the identity.
 */
public class GPUImageLookupFilter extends GPUImageFilter {
    private int[] table;
    private int tableWidth, tableHeight;
    private float intensity = 1f;

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            table = null;
            return;
        }
        tableWidth = bitmap.getWidth();
        tableHeight = bitmap.getHeight();
        table = new int[tableWidth * tableHeight];
        bitmap.getPixels(table, 0, tableWidth, 0, 0, tableWidth, tableHeight);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        if (table == null) {
            return;
        }
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            float r = red(p), g = green(p), b = blue(p), quad = b * 63f;
            int t1 = lookup((int) Math.floor(quad), r, g), t2 = lookup((int) Math.ceil(quad), r, g);
            float f = quad - (float) Math.floor(quad);
            float nr = red(t1) + (red(t2) - red(t1)) * f;
            float ng = green(t1) + (green(t2) - green(t1)) * f;
            float nb = blue(t1) + (blue(t2) - blue(t1)) * f;
            argb[i] = pack(p, r + (nr - r) * intensity, g + (ng - g) * intensity, b + (nb - b) * intensity);
        }
    }

    /** Table colour in tile quad (0..63) at red r, green g (0..1), nearest texel. */
    private int lookup(int quad, float r, float g) {
        float u = (quad % 8) * 0.125f + 0.5f / 512f + (0.125f - 1f / 512f) * r;
        float v = (quad / 8) * 0.125f + 0.5f / 512f + (0.125f - 1f / 512f) * g;
        // Nearest texel; the library's shader samples the table with linear filtering.
        int x = Math.min(tableWidth - 1, (int) (u * tableWidth));
        int y = Math.min(tableHeight - 1, (int) (v * tableHeight));
        return table[y * tableWidth + x];
    }
}
