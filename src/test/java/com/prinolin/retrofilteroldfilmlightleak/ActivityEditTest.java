/*
 * Robolectric tests for the photo editor screen. Each opens a photo through the shared base, then
 * drives panels by clicks, list taps and the seek bar. Results are checked on pixels: the
 * displayed image, one pixel read from the GPU view's capture after each change, and sampled icon
 * colours for highlight state. The opened photo has LEFT at x 10 and RIGHT at x 110 of a 120-pixel
 * width, so tests compare those two spots.
 */
package com.prinolin.retrofilteroldfilmlightleak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import eightbitlab.com.blurview.BlurView;
import jp.newlib.gpuimage.GPUImageView;

/** The editor: open a photo, filters, adjust, overlays, back. */
public class ActivityEditTest extends EditorTestBase {

    private int itemCount(int listId) {
        return ((RecyclerView) view(listId)).getAdapter().getItemCount();
    }

    private int captured(int x, int y) throws InterruptedException {
        // Renders the GPU view to a bitmap and returns one pixel, so each call measures the filter
        // settings in force at that moment.
        return ((GPUImageView) view(R.id.gpuImageView)).capture().getPixel(x, y);
    }

    private int iconColor(int id) {
        // Samples the icon at 24,24, where a selected tool's icon is expected to differ from its
        // plain state. Fails with a cast error if the icon is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view(id)).getDrawable()).getBitmap().getPixel(24, 24);
    }

    @Test
    public void openShowsThePhotoBlurredBackdropAndFillsTheLists() throws Exception {
        open();
        Bitmap shown = image(R.id.imageView);
        assertEquals(120, shown.getWidth());
        assertEquals(LEFT, shown.getPixel(10, 40));
        assertEquals(RIGHT, shown.getPixel(110, 40));
        // The filter, frame and font lists have one item per asset in their folder, while the
        // sticker list holds exactly three.
        assertEquals(edit.getAssets().list("Filter").length, itemCount(R.id.rvFilter));
        assertEquals(edit.getAssets().list("Frame").length, itemCount(R.id.rvOverlay));
        assertEquals(3, itemCount(R.id.rvSticker));
        assertEquals(edit.getAssets().list("Font").length, itemCount(R.id.rvFonts));

        BlurView blur = view(R.id.blurView);
        Bitmap drawn = Bitmap.createBitmap(blur.getWidth(), blur.getHeight(), Bitmap.Config.ARGB_8888);
        blur.draw(new Canvas(drawn));
        int middle = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        // Red and blue both above 60 at the backdrop's centre show that the blurred photo is
        // painted there.
        assertTrue(Color.red(middle) > 60 && Color.blue(middle) > 60);
    }

    @Test
    public void filterAppliesItsLookupTheSliderSetsStrengthAndItemZeroResets() throws Exception {
        open();
        click(R.id.ll_filter);
        assertEquals(View.VISIBLE, view(R.id.ll_panel_filter).getVisibility());
        tapItem(R.id.rvFilter, 1, R.id.ivImage);
        assertEquals(View.VISIBLE, view(R.id.ll_seekbar).getVisibility());
        // The table is the identity moved a third toward its colour, so its black corner holds colour / 3.
        int tint = BitmapFactory.decodeResource(edit.getResources(), R.drawable.a1).getPixel(0, 0);
        int full = captured(10, 40), right = captured(110, 40);
        // The expected colour is two thirds of LEFT plus the table's corner colour, per channel,
        // with a tolerance of 3.
        assertTrue(near(Color.rgb(Color.red(LEFT) * 2 / 3 + Color.red(tint), Color.green(LEFT) * 2 / 3
                + Color.green(tint), Color.blue(LEFT) * 2 / 3 + Color.blue(tint)), full, 3));
        // The filtered right half must differ from the filtered left by more than 100, so the two
        // halves stay distinct.
        assertFalse(near(full, right, 100));

        ((SeekBar) view(R.id.seekBar)).setProgress(50);
        // At slider 50 the expected pixel is the per-channel mean of full strength and the
        // original, which holds if strength blends linearly.
        int half = Color.rgb((Color.red(full) + Color.red(LEFT)) / 2, (Color.green(full) + Color.green(LEFT)) / 2,
                (Color.blue(full) + Color.blue(LEFT)) / 2);
        assertTrue(near(half, captured(10, 40), 3));

        // Item zero removes the filter: the slider hides and the capture returns to the original
        // colour.
        tapItem(R.id.rvFilter, 0, R.id.ivImage);
        assertEquals(View.GONE, view(R.id.ll_seekbar).getVisibility());
        assertTrue(near(LEFT, captured(10, 40), 2));

        tapItem(R.id.rvFilter, 1, R.id.ivImage);
        click(R.id.ll_done);
        assertEquals(View.INVISIBLE, view(R.id.rl_edit_gpuView).getVisibility());
        // Done hides the GPU layer and carries the filtered result into the plain image view.
        assertTrue(near(right, image(R.id.imageView).getPixel(110, 40), 2));
    }

    @Test
    public void adjustSlidersChangeThePixelsAndHighlightTheirIcons() throws Exception {
        open();
        int plain = iconColor(R.id.ivBrightness);
        click(R.id.ll_adjust);
        click(R.id.ll_brightness);
        assertEquals(View.VISIBLE, view(R.id.ll_seekbar).getVisibility());
        assertNotEquals(plain, iconColor(R.id.ivBrightness));
        int before = captured(10, 40);
        ((SeekBar) view(R.id.seekBar)).setProgress(100);
        // Full brightness must lift green by more than 50 over the starting capture.
        assertTrue(Color.green(captured(10, 40)) > Color.green(before) + 50);

        click(R.id.ll_blur);
        // Choosing blur clears the brightness highlight and marks blur differently from unselected
        // contrast.
        assertEquals(plain, iconColor(R.id.ivBrightness));
        assertNotEquals(iconColor(R.id.ivContrast), iconColor(R.id.ivBlur));
        // x 59 sits just left of the middle of the 120-pixel photo, where the halves meet, so full
        // blur must raise blue there by more than 10.
        int sharpEdge = captured(59, 40);
        ((SeekBar) view(R.id.seekBar)).setProgress(100);
        assertTrue(Color.blue(captured(59, 40)) > Color.blue(sharpEdge) + 10);
    }

    @Test
    public void overlayShowsAtFortyPercentTheSliderSetsAlphaAndItemZeroClears() throws Exception {
        open();
        click(R.id.ll_frame);
        tapItem(R.id.rvOverlay, 1, R.id.ivImage);
        ImageView frame = view(R.id.ivFrame);
        waitFor(() -> frame.getDrawable() != null);
        // A newly chosen overlay starts at 0.4 alpha. The slider then spans 0.2 at 0 up to 1 at
        // 100.
        assertEquals(0.4f, frame.getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, view(R.id.ll_seekbar).getVisibility());

        ((SeekBar) view(R.id.seekBar)).setProgress(100);
        assertEquals(1f, frame.getAlpha(), 0.001f);
        ((SeekBar) view(R.id.seekBar)).setProgress(0);
        assertEquals(0.2f, frame.getAlpha(), 0.001f);

        tapItem(R.id.rvOverlay, 0, R.id.ivImage);
        // Item zero leaves a BitmapDrawable with no bitmap in place rather than removing the
        // drawable.
        assertNull(((BitmapDrawable) frame.getDrawable()).getBitmap());
    }

    @Test
    public void backClosesThePanelThenAsksBeforeLeaving() throws Exception {
        open();
        click(R.id.ll_sticker);
        // Opening a panel hides the footer. The on-screen back closes only the panel and keeps the
        // activity alive.
        assertEquals(View.GONE, view(R.id.ll_panel_footer).getVisibility());
        click(R.id.ll_back);
        assertEquals(View.GONE, view(R.id.ll_panel_sticker).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_panel_footer).getVisibility());
        assertFalse(edit.isFinishing());

        // Back at the top level shows an exit dialog, and its done button finishes the activity.
        edit.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.ll_dialog_alert_done).performClick();
        assertTrue(edit.isFinishing());
    }
}
