// Small working replacement of the maker's helper library, for this project's build under Robolectric.
// Screen size, camera capture into a fixed file, view-to-bitmap, saving to the pictures folder
// and sharing a picture, written from what the app calls.
package com.arthisoftlib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AISCommon {

    /** Name of the file the camera writes into, in the app's own pictures folder. */
    public static final String CAMERA_FILE_NAME = "camera.jpg";
    /** Name of the file a shared picture is written to, in the app's cache folder. */
    public static final String SHARE_FILE_NAME = "share.png";

    private final Activity activity;

    public AISCommon(Activity activity) {
        this.activity = activity;
    }

    /** {widthPixels, heightPixels} of the display. */
    public int[] getScreenSizeInPixels() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[] { dm.widthPixels, dm.heightPixels };
    }

    /**
     * Asks a camera app for a photo, written to the fixed file that getContentUriForCamera()
     * names; the caller's onActivityResult gets requestCode.
     */
    public void getImageFromCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getContentUriForCamera());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // no camera app: nothing happens
        }
    }

    /** The file Uri the camera writes to; the same for every instance. */
    public Uri getContentUriForCamera() {
        return Uri.fromFile(getCameraFile());
    }

    private File getCameraFile() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return new File(dir, CAMERA_FILE_NAME);
    }

    /** The view drawn into an ARGB_8888 bitmap of its size (at least 1x1). */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    /**
     * Writes the bitmap as a new PNG into Pictures/(app name) of the shared storage, tells the
     * media scanner, and returns the file; null when it could not be written.
     */
    public File saveBitmapToGallery(Bitmap bitmap) {
        String appName = getAppName();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                appName);
        dir.mkdirs();
        String base = appName.replace(' ', '_') + "_" + System.currentTimeMillis();
        File file = new File(dir, base + ".png");
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "_" + i + ".png");
        }
        try {
            writePng(bitmap, file);
        } catch (IOException e) {
            file.delete();
            return null;
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }

    /**
     * Sends the bitmap (written to a file in the app's cache folder) with text and subject.
     * With an empty packageName the user picks the app from a chooser; with a package name that
     * app is asked directly. Returns false when the named app is not installed, when nothing can
     * take the picture, or when the picture could not be written; true when the send was started.
     * The last argument is not read.
     */
    public boolean shareBitmap(Bitmap bitmap, String packageName, String text, String subject, int unused) {
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        dir.mkdirs();
        File file = new File(dir, SHARE_FILE_NAME);
        try {
            writePng(bitmap, file);
        } catch (IOException e) {
            return false;
        }

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            if (packageName == null || packageName.length() == 0) {
                activity.startActivity(Intent.createChooser(send, "Share"));
            } else {
                try {
                    activity.getPackageManager().getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                send.setPackage(packageName);
                activity.startActivity(send);
            }
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    private String getAppName() {
        CharSequence label = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        String name = label == null ? "" : label.toString().replace('/', '_').trim();
        return name.length() == 0 ? activity.getPackageName() : name;
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("could not encode " + file);
            }
        } finally {
            out.close();
        }
    }
}
