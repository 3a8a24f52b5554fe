// Plain stand-in of the ad service's listener, for this project's build under Robolectric.
// Since no ad is ever loaded, no callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
