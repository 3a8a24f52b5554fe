/*
 * Robolectric tests for cropping in the editor, saving and sharing the edited picture, and the
 * separate share screen. The editor's done button opens an action dialog, and chooseAction picks
 * save or share from it. The resulting intents are inspected, and any image Uri is decoded from
 * its file path to compare size and sampled pixels with the edited view.
 */
package com.prinolin.retrofilteroldfilmlightleak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.aispermission.PermissionUtils;
import com.arthisoftlib.AISCommon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** Crop, save, share and the share screen. */
public class CropSaveShareTest extends EditorTestBase {

    private static Bitmap decode(Uri uri) throws Exception {
        // Reads uri.getPath() as a local file, so only file Uris decode here.
        try (InputStream in = new FileInputStream(uri.getPath())) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private void chooseAction(int id) {
        click(R.id.ll_done);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        // Idles so the chosen action has run and started its activity before the caller looks.
        idle();
    }

    private static void assertSharesPictureAndText(Intent chooser, Bitmap expected, String text) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, which carries both the text and the picture
        // stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        Bitmap sent = decode(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(expected.getWidth(), sent.getWidth());
        // Checks only the width and the pixel at 5,5.
        assertEquals(expected.getPixel(5, 5), sent.getPixel(5, 5));
    }

    @Test
    public void cropOneToOneMakesTheImageSquareAndBackLeavesItAsItWas() throws Exception {
        open();
        Bitmap photo = image(R.id.imageView);
        click(R.id.ll_crop);
        assertEquals(View.VISIBLE, view(R.id.rl_crop_layout).getVisibility());
        click(R.id.ll_crop_1_1);
        // Choosing 1:1 and then back discards the crop: the crop layer hides, the footer returns
        // and the aspect ratio stays within 0.1 of the photo's.
        click(R.id.ll_back);
        assertEquals(View.INVISIBLE, view(R.id.rl_crop_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_panel_footer).getVisibility());
        Bitmap kept = image(R.id.imageView);
        assertEquals((float) photo.getWidth() / photo.getHeight(), (float) kept.getWidth() / kept.getHeight(), 0.1f);

        click(R.id.ll_crop);
        click(R.id.ll_crop_1_1);
        click(R.id.ll_done);
        Bitmap cropped = image(R.id.imageView);
        assertNotEquals(kept, cropped);
        // Done applies the crop, leaving width and height within one pixel of each other.
        assertEquals(cropped.getWidth(), cropped.getHeight(), 1);
        assertEquals(View.INVISIBLE, view(R.id.rl_crop_layout).getVisibility());
    }

    @Test
    public void saveWritesTheEditedPictureAndOpensTheShareScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        open();
        chooseAction(R.id.ll_save);
        Intent share = nextStarted(edit);
        assertEquals(ActivityShare.class.getName(), share.getComponent().getClassName());
        // The share screen receives the saved file's Uri as the string extra path.
        Bitmap saved = decode(Uri.parse(share.getStringExtra("path")));
        Bitmap edited = new AISCommon(edit).getBitmapFromView(view(R.id.rl_edit_image));
        assertEquals(edited.getWidth(), saved.getWidth());
        // The saved file is compared with a fresh render of the edit area on width and on two
        // pixels near the top corners, 2 in from each edge.
        assertEquals(edited.getPixel(2, 2), saved.getPixel(2, 2));
        assertEquals(edited.getPixel(saved.getWidth() - 3, 2), saved.getPixel(saved.getWidth() - 3, 2));
    }

    @Test
    public void saveWithTheStoragePermissionRefusedWritesNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        open();
        chooseAction(R.id.ll_save);
        Intent request = nextStarted(edit);
        // Cancelling the permission request must stop the save before the share screen opens.
        shadowOf(edit).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted(edit));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String[] written = pictures.list();
        // Pictures may be missing or empty, or hold a first entry whose listing is empty.
        assertTrue(written == null || written.length == 0 || new File(pictures, written[0]).list().length == 0);
    }

    @Test
    public void shareSendsThePictureAndTheShareText() throws Exception {
        open();
        chooseAction(R.id.ll_share);
        assertSharesPictureAndText(nextStarted(edit),
                new AISCommon(edit).getBitmapFromView(view(R.id.rl_edit_image)), edit.getString(R.string.share_text));

        // With activity checks on, Robolectric refuses intents that no installed activity can
        // handle, so the second share must end in the App not installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseAction(R.id.ll_share);
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareScreenShowsTheSavedPictureAndSharesIt() throws Exception {
        // writePhoto makes a 60 by 40 picture whose pixels at x 5 and x 55 hold LEFT and RIGHT, as
        // the asserts below confirm.
        Uri path = Uri.fromFile(writePhoto("saved.png", 60, 40));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShare.class).putExtra("path", path.toString());
        // The share screen is started directly with a path extra, as the editor's save does.
        ActivityShare share = Robolectric.buildActivity(ActivityShare.class, intent).setup().get();
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
                share.findViewById(R.id.ivShare)).getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(LEFT, shown.getPixel(5, 5));
        assertEquals(RIGHT, shown.getPixel(55, 5));

        share.findViewById(R.id.ll_share).performClick();
        // Its share button sends the shown bitmap together with the same share text.
        assertSharesPictureAndText(nextStarted(share), shown, share.getString(R.string.share_text));
    }
}
