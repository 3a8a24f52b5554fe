// Plain stand-in of the ad service's full-screen ad, for this project's build under Robolectric.
// An interstitial is never loaded: isLoaded() is always false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Does nothing: no ad is ever loaded. */
    public void loadAd(AdRequest request) {
    }

    /** Does nothing: an ad that never loads is never closed. */
    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is never a loaded ad to show. */
    public void show() {
    }
}
