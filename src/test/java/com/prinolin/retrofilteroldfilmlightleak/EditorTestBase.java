/*
 * Base for Robolectric tests of the photo editor: it writes a two-colour PNG into the app cache,
 * starts ActivityEdit with that file's Uri in the IMAGEURI extra, and waits until the main image
 * view shows a bitmap. Subclasses then drive the screen with view, click and tapItem, and each of
 * these drains the main looper so posted work runs before the next assertion. waitFor mixes short
 * sleeps with looper drains, because image loading finishes on other threads and only reaches the
 * views when the main looper runs. open must run first, since view, click and image all read the
 * edit field it sets.
 */
package com.prinolin.retrofilteroldfilmlightleak;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Opens ActivityEdit on a photo the test writes, as ActivityHome does, and taps through it. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {

    /** Test photo: left half red, right half blue, 120 x 80. */
    static final int LEFT = Color.rgb(200, 40, 40), RIGHT = Color.rgb(40, 40, 200);

    /**
     * Set by open and null until then; every view lookup goes through it.
     */
    ActivityEdit edit;

    /**
     * A pixel gets LEFT when x < width / 2, so at width 120 columns 0-59 are red and 60-119 are
     * blue; PNG at quality 100 keeps those colours exact. An earlier file of the same name is
     * overwritten.
     */
    static File writePhoto(String name, int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                photo.setPixel(x, y, x < width / 2 ? LEFT : RIGHT);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    ActivityEdit open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEdit.class)
                .putExtra("IMAGEURI", Uri.fromFile(writePhoto("photo.png", 120, 80)).toString());
        // setup runs create, start and resume, and visible attaches the window so the views are
        // measured and laid out.
        edit = Robolectric.buildActivity(ActivityEdit.class, intent).setup().visible().get();
        waitFor(() -> image(R.id.imageView) != null);
        return edit;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the image loader's threads deliver to the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        idle();
        // At most 200 rounds of 25 ms, about 5 seconds, before the last check fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    <T extends View> T view(int id) {
        return edit.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    Bitmap image(int id) {
        ImageView iv = view(id);
        // Null when there is no drawable or it is not a BitmapDrawable, which is what open's wait
        // polls on.
        return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap() : null;
    }

    /** Taps the picture of item pos in a list, after the list has laid it out. */
    void tapItem(int listId, int pos, int pictureId) throws InterruptedException {
        RecyclerView list = view(listId);
        // A row that is off screen has no view holder, so the list is scrolled and the row waited
        // for before its holder is read.
        list.scrollToPosition(pos);
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        // A pictureId of 0 means the row view itself is clicked.
        View item = list.findViewHolderForAdapterPosition(pos).itemView;
        (pictureId == 0 ? item : item.findViewById(pictureId)).performClick();
        idle();
    }

    static Intent nextStarted(Activity activity) {
        idle();
        // Drains the looper first so that a start posted by a click has been recorded; the intent
        // is taken from the shadow's queue, and null means nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static boolean near(int expected, int actual, int tolerance) {
        // Each channel is compared on its own and alpha is ignored; expected (200,40,40) and
        // actual (195,44,40) pass with tolerance 5.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance;
    }
}
