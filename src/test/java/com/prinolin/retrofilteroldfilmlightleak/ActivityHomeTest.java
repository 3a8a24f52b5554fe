/*
 * Robolectric tests for the home screen, each building it the way the launcher does, with its feed
 * address aimed at a local FeedServer started once for the class. Tests click tiles, dialogs and
 * buttons, drain the main looper, then check the intents started, toasts shown and views filled.
 * Network state, permissions and activity results are set through Robolectric shadows before or
 * after start.
 */
package com.prinolin.retrofilteroldfilmlightleak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aispermission.PermissionUtils;
import com.arthisoftlib.AISCommon;

import java.io.FileInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import feed.FeedServer;

/** The home screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {

    private Application app = RuntimeEnvironment.getApplication();

    private static FeedServer feed;

    @BeforeClass
    public static void startFeed() throws Exception {
        // One server serves every test in the class, and stopFeed shuts it down after the last
        // test.
        feed = FeedServer.start();
    }

    @AfterClass
    public static void stopFeed() {
        feed.stop();
    }

    /** Starts the launcher activity with its feed address pointed at the feed stand-in. */
    private static ActivityHome start() {
        ActivityController<ActivityHome> controller = Robolectric.buildActivity(ActivityHome.class);
        // URLXML is set on the created instance before setup runs its lifecycle, so the address is
        // already in place for anything those callbacks load.
        controller.get().URLXML = feed.url();
        return controller.setup().get();
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as posted feed results and click
        // handlers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted(Activity activity) {
        // Idles first so that clicks handled through the looper have started their activity.
        // Returns null when nothing was started.
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void startShowsFeedRowsOnlineAndBuiltInRowsOffline() {
        ActivityHome online = start();
        assertEquals(View.VISIBLE, visibility(online, R.id.recomment_row1));
        assertEquals(View.VISIBLE, visibility(online, R.id.recomment_row3));
        // With a network, rows 1 and 3 show while the built-in rows 4 and 5 stay hidden.
        assertEquals(View.GONE, visibility(online, R.id.recomment_row4));
        assertEquals(View.GONE, visibility(online, R.id.recomment_row5));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity built next see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityHome offline = start();
        assertEquals(View.GONE, visibility(offline, R.id.recomment_row1));
        assertEquals(View.GONE, visibility(offline, R.id.recomment_row2));
        assertEquals(View.VISIBLE, visibility(offline, R.id.recomment_row4));
        assertEquals(View.VISIBLE, visibility(offline, R.id.recomment_row5));
    }

    @Test
    public void feedFillsNamesAndIconsAndOpensTheStorePage() throws Exception {
        ActivityHome home = start();
        ImageView icon12 = home.findViewById(R.id.app12);
        TextView name12 = home.findViewById(R.id.nameapp12);
        Drawable placeholder = icon12.getDrawable();
        // Polls up to 200 times at 50 ms each, about ten seconds, until name 12 has text and its
        // icon has replaced the placeholder. The loop never fails itself, so a timeout surfaces in
        // the asserts below.
        for (int i = 0; i < 200 && (name12.length() == 0 || icon12.getDrawable() == placeholder); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("Sample App 1", ((TextView) home.findViewById(R.id.nameapp1)).getText().toString());
        assertEquals("Sample App 12", name12.getText().toString());
        Bitmap icon = ((BitmapDrawable) icon12.getDrawable()).getBitmap();
        // The icon must match stubs/feed/icon12.png at 24,24. The path is relative to the test
        // working directory.
        assertEquals(BitmapFactory.decodeStream(new FileInputStream("stubs/feed/icon12.png")).getPixel(24, 24), icon.getPixel(24, 24));

        home.findViewById(R.id.app3).performClick();
        // Tile 3 opens the store details page for the package given in the feed.
        assertEquals(Uri.parse("market://details?id=com.example.app3"), nextStarted(home).getData());
    }

    @Test
    public void offlineTileShowsToastAndOpensItsStorePage() {
        ActivityHome home = start();
        home.findViewById(R.id.appoffline2).performClick();
        // An offline tile warns that there is no connection, yet still opens its store page, with
        // the package taken from a string resource.
        assertEquals(home.getString(R.string.toast_nointernet), ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse("market://details?id=" + home.getString(R.string.reccoment_app_link2)),
                nextStarted(home).getData());
    }

    @Test
    public void rateDialogOpensThisAppsStorePageOrCloses() {
        ActivityHome home = start();
        home.findViewById(R.id.rateapp).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button opens this app's own store page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), nextStarted(home).getData());

        home.findViewById(R.id.rateapp).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button only dismisses. Nothing is started, which is checked straight on the
        // shadow after idling.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void settingsRowsOpenMoreAppsLikeAndRate() {
        ActivityHome home = start();
        int[] rows = {R.id.ll_st_more, R.id.ll_st_like, R.id.ll_st_rate};
        String[] expected = {"market://search", "facebook.com", "market://details?id=" + home.getPackageName()};
        for (int i = 0; i < rows.length; i++) {
            // The settings dialog is opened again for each row, because choosing a row dismisses
            // it, as the loop's last assert requires.
            home.findViewById(R.id.home_settings).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(rows[i]).performClick();
            Intent intent = nextStarted(home);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.getDataString(), intent.getDataString().contains(expected[i]));
            // Each row's link must carry this app's package name.
            assertTrue(intent.getDataString(), intent.getDataString().contains(home.getPackageName()));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void galleryPicksAnImageAndOpensTheEditor() {
        // Granted before start, so the gallery click goes straight to the picker rather than to a
        // permission request.
        shadowOf(app).grantPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        ActivityHome home = start();
        home.findViewById(R.id.home_gallery).performClick();
        Intent pick = nextStarted(home);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content Uri reaches the editor unchanged as the string extra IMAGEURI.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent edit = nextStarted(home);
        assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(picked.toString(), edit.getStringExtra("IMAGEURI"));
    }

    @Test
    public void refusedStoragePermissionOpensNothing() {
        shadowOf(app).denyPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        ActivityHome home = start();
        home.findViewById(R.id.home_gallery).performClick();
        Intent request = nextStarted(home);
        // With the permission denied, the click starts the platform permission request, which
        // Robolectric records as a started activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
        // A cancelled request must start nothing.
        assertNull(nextStarted(home));
    }

    @Test
    public void cameraResultOpensTheEditorWithTheCameraUri() {
        ActivityHome home = start();
        home.findViewById(R.id.home_camera).performClick();
        Intent capture = nextStarted(home);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The camera returns RESULT_OK with no data, so the editor's Uri has to come from the
        // EXTRA_OUTPUT the capture intent carried, which also equals the common camera content
        // Uri.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        Intent edit = nextStarted(home);
        assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(output.toString(), edit.getStringExtra("IMAGEURI"));
        assertEquals(new AISCommon(home).getContentUriForCamera(), output);
    }

    @Test
    public void backAsksBeforeExiting() {
        ActivityHome home = start();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog and keeps the activity running.
        dialog.findViewById(R.id.ll_dialog_alert_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // The second back press must reshow the same dialog instance, since done is clicked on the
        // one captured earlier. Done finishes the activity.
        dialog.findViewById(R.id.ll_dialog_alert_done).performClick();
        assertTrue(home.isFinishing());
    }
}
