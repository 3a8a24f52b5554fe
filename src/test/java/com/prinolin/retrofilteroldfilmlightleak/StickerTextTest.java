/*
 * Tests the editor's sticker and text tools through clicks, synthetic touch events and seek bar
 * changes, judging results by visibility, view position, decoded pixels and redraws. For stickers,
 * the centre pixel of an asset is compared with the centre pixel shown in the placed ClipArt or in
 * a grid cell. For text, each style change runs through assertRedrawn, which draws the TextArt
 * into a bitmap before and after the change. A newly added sticker or text box is taken to be the
 * last child of the photo container.
 */
package com.prinolin.retrofilteroldfilmlightleak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.prinolin.retrofilteroldfilmlightleak.customview.ClipArt;
import com.prinolin.retrofilteroldfilmlightleak.customview.TextArt;

import org.junit.Test;

import java.io.InputStream;

/** Stickers and the text tool. */
public class StickerTextTest extends EditorTestBase {

    /**
     * Down time and event time are both the current uptime and metaState is 0; the event is
     * dispatched straight to the view and recycled afterwards.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Down and up at the same point, then the looper is drained so a click the view posts has run.
     */
    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * Starts at (10,10) in view coordinates and moves in two equal steps; dx 60 and dy 30 give
     * moves to (40,25) and then (70,40).
     */
    private static void drag(View v, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, 10, 10);
        touch(v, MotionEvent.ACTION_MOVE, 10 + dx / 2, 10 + dy / 2);
        touch(v, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(v, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
        idle();
    }

    /**
     * Decodes the whole asset and samples its centre pixel.
     */
    private int assetPixel(String path) throws Exception {
        try (InputStream in = edit.getAssets().open(path)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        }
    }

    /**
     * Casts without checking, so callers test instanceof BitmapDrawable first in the same
     * condition.
     */
    private static int shownPixel(ImageView iv) {
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static Bitmap drawn(View v) {
        // Uses the laid-out size; a view of width or height 0 makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private Bitmap before;

    /** Runs one text edit and checks that the text box draws differently afterwards. */
    private void assertRedrawn(TextArt text, Runnable change) {
        // The snapshot must be taken before the change runs, and the looper drained after it, so
        // the comparison sees the finished redraw.
        before = drawn(text);
        change.run();
        idle();
        assertFalse(before.sameAs(drawn(text)));
    }

    private <T extends ViewGroup> T children(int id) {
        return view(id);
    }

    @Test
    public void chosenStickerStandsOnThePhotoMovesAndDeselects() throws Exception {
        open();
        click(R.id.ll_sticker);
        // Opening category 0 must show the sticker grid, and choosing grid position 1 must hide it
        // again.
        tapItem(R.id.rvSticker, 0, R.id.ivImage);
        assertEquals(View.VISIBLE, view(R.id.rlGridStickerMenu).getVisibility());
        tapItem(R.id.rvStickerMenu, 1, 0);
        assertEquals(View.GONE, view(R.id.rlGridStickerMenu).getVisibility());

        ViewGroup photo = children(R.id.rl_edit_image);
        ClipArt sticker = (ClipArt) photo.getChildAt(photo.getChildCount() - 1);
        ImageView picture = sticker.findViewWithTag("image");
        String[] categories = edit.getAssets().list("Sticker");
        // Grid position 1 is expected to show the asset named 2 in that category's folder.
        int chosen = assetPixel("Sticker/" + categoryAt(categories, 0) + "/2");
        // Waits until the placed sticker shows that asset's centre pixel, which ties the choice to
        // the file.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && shownPixel(picture) == chosen);
        assertEquals(View.VISIBLE, sticker.findViewWithTag("frame").getVisibility());

        float x = sticker.getX();
        drag(sticker, 60, 30);
        // The sticker must follow the 60-pixel drag to within 1 pixel.
        assertEquals(x + 60, sticker.getX(), 1f);

        // A click on the photo hides the frame as INVISIBLE, not GONE, and a tap inside the
        // sticker shows it again.
        click(R.id.rl_edit_image);
        assertEquals(View.INVISIBLE, sticker.findViewWithTag("frame").getVisibility());
        tap(sticker, 20, 20);
        assertEquals(View.VISIBLE, sticker.findViewWithTag("frame").getVisibility());

        click(R.id.ll_sticker);
        tapItem(R.id.rvSticker, 1, R.id.ivImage);
        RecyclerView grid = view(R.id.rvStickerMenu);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        ImageView cell = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgSticker);
        int other = assetPixel("Sticker/" + categoryAt(categories, 1) + "/1");
        // Guards the wait below: if both samples matched, a grid that had not changed would still
        // pass.
        assertNotEquals(chosen, other);
        waitFor(() -> cell.getDrawable() instanceof BitmapDrawable && shownPixel(cell) == other);
    }

    /** Name of the n-th category file without its extension. */
    private static String categoryAt(String[] names, int n) {
        // Only names containing a dot are counted, so entries without a dot are skipped; for {"a",
        // "b.png", "c.png"} and n 1 the result is "c". Null when fewer than n + 1 names qualify.
        int found = -1;
        for (String name : names)
            if (name.contains(".") && ++found == n)
                return name.substring(0, name.indexOf('.'));
        return null;
    }

    @Test
    public void textIsTypedStyledAndRemoved() throws Exception {
        open();
        click(R.id.ll_text);
        ViewGroup photo = children(R.id.rl_edit_image);
        TextArt text = (TextArt) photo.getChildAt(photo.getChildCount() - 1);
        text.textViewArt.setText("Retro");
        idle();

        assertRedrawn(text, () -> {
            text.performClick();
            click(R.id.ll_text_color);
            ((SeekBar) view(R.id.hlColor)).setProgress(60);
        });
        Typeface font = text.textViewArt.getTypeface();
        click(R.id.ll_text_style);
        // Choosing font row 2 must change the typeface and close the font list.
        tapItem(R.id.rvFonts, 2, 0);
        assertNotEquals(font, text.textViewArt.getTypeface());
        assertEquals(View.GONE, view(R.id.llFontsContainer).getVisibility());

        assertRedrawn(text, () -> {
            click(R.id.ll_text_alignment);
            click(R.id.ll_text_align_right);
        });
        // The mask keeps only the horizontal bits, because getGravity also carries vertical
        // gravity.
        assertEquals(Gravity.RIGHT, text.textViewArt.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertRedrawn(text, () -> {
            click(R.id.ll_text_stroke);
            ((SeekBar) view(R.id.hlColorStroke)).setProgress(80);
            ((SeekBar) view(R.id.seekBarStroke)).setProgress(40);
        });
        assertRedrawn(text, () -> {
            text.performClick();
            click(R.id.ll_text_gradient);
            ((SeekBar) view(R.id.hlColorTop)).setProgress(40);
            ((SeekBar) view(R.id.hlColorCenter)).setProgress(70);
            ((SeekBar) view(R.id.hlColorBottom)).setProgress(95);
        });
        click(R.id.ll_done);
        assertEquals(View.GONE, view(R.id.ll_panel_gradient).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_panel_footer).getVisibility());

        text.performClick();
        click(R.id.ll_text_gradient_shuffle);
        assertEquals(View.VISIBLE, view(R.id.ll_text_gradient_shuffle_container).getVisibility());
        // With no option chosen, applying redraws the text but sets no mask filter; after
        // rb_emboss is checked, the paint gets an EmbossMaskFilter.
        assertRedrawn(text, () -> click(R.id.btnApplyGradient));
        assertNull(text.textViewArt.getPaint().getMaskFilter());
        ((RadioGroup) view(R.id.rgGradient)).check(R.id.rb_emboss);
        click(R.id.btnApplyGradient);
        assertTrue(text.textViewArt.getPaint().getMaskFilter() instanceof EmbossMaskFilter);

        click(R.id.ll_text_gradient_showmenu);
        AdapterView<?> pictures = view(R.id.hlGradientList);
        waitFor(() -> pictures.getChildCount() > 0);
        // Picks position 1 with id 0, and the paint must then hold a BitmapShader.
        assertRedrawn(text, () -> pictures.performItemClick(pictures.getChildAt(1), 1, 0));
        assertTrue(text.textViewArt.getPaint().getShader() instanceof BitmapShader);

        text.performClick();
        click(R.id.ll_text_shadow);
        assertEquals(View.VISIBLE, view(R.id.ll_panel_shadow).getVisibility());
        // Three snapshots are compared: no shadow, both shadows, and after the checkbox.
        Bitmap plain = drawn(text);
        assertRedrawn(text, () -> ((SeekBar) view(R.id.hlColorShadow)).setProgress(50));
        assertNotEquals(0, text.textViewArt.getShadowColor());
        Bitmap both = drawn(text);
        view(R.id.chkTextShadow).performClick();
        // Shifting by 24 leaves the alpha byte, which must be 0 once the checkbox is clicked, yet
        // the drawing still differs from both earlier snapshots.
        assertEquals(0, text.textViewArt.getShadowColor() >>> 24);
        Bitmap innerOnly = drawn(text);
        assertFalse(innerOnly.sameAs(plain));
        assertFalse(innerOnly.sameAs(both));
        assertRedrawn(text, () -> ((SeekBar) view(R.id.xoffset)).setProgress(100));

        click(R.id.ll_text);
        // The text button adds a second box, and a click on the photo brings the count back to 1.
        assertEquals(2, countTexts(photo));
        click(R.id.rl_edit_image);
        assertEquals(1, countTexts(photo));

        // Selects the box, then taps the centre of its close view, worked out from the view's
        // left, top and size; with no text left, the footer must be visible.
        tap(text, 30, 30);
        View close = text.findViewWithTag("close");
        tap(text, close.getLeft() + close.getWidth() / 2f, close.getTop() + close.getHeight() / 2f);
        assertEquals(0, countTexts(photo));
        assertEquals(View.VISIBLE, view(R.id.ll_panel_footer).getVisibility());
    }

    /**
     * Counts only TextArt children, ignoring any other views on the photo.
     */
    private static int countTexts(ViewGroup photo) {
        int n = 0;
        for (int i = 0; i < photo.getChildCount(); i++)
            if (photo.getChildAt(i) instanceof TextArt)
                n++;
        return n;
    }
}
