// Small working replacement of the maker's application class, for this project's build under Robolectric.
// The ad part does nothing (there is no ad service here); the store and Facebook links open
// ACTION_VIEW intents built from this app's own package name.
package com.ais.application;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdApplication extends Application {

    /** Does nothing: no interstitial is ever loaded. */
    public void loadInterstitial(Activity activity) {
    }

    /** Does nothing: no banner is put into the layout. */
    public void setAdToLayout(LinearLayout layout, Activity activity) {
    }

    /** Does nothing: there is no ad to release. */
    public void destroy() {
    }

    /** Opens the store's search for this app's package name. */
    public void showMoreApps(Activity activity) {
        String pkg = activity.getPackageName();
        open(activity, "market://search?q=" + pkg,
                "https://play.google.com/store/search?q=" + pkg);
    }

    /** Opens a Facebook share of this app's store page. */
    public void likeOnFacebook(Activity activity) {
        String storePage = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String encoded;
        try {
            encoded = URLEncoder.encode(storePage, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = storePage;
        }
        open(activity, "https://www.facebook.com/sharer/sharer.php?u=" + encoded, null);
    }

    /** Opens this app's store page. */
    public void rateApp(Activity activity) {
        String pkg = activity.getPackageName();
        open(activity, "market://details?id=" + pkg,
                "https://play.google.com/store/apps/details?id=" + pkg);
    }

    // Starts an ACTION_VIEW of the address; if nothing handles it, the web address when there is
    // one; if nothing handles that either, nothing happens.
    private static void open(Activity activity, String address, String webAddress) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
        } catch (ActivityNotFoundException e) {
            if (webAddress != null) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress)));
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }
    }
}
