// Plain stand-in of the ad service's request, for this project's build under Robolectric.
// It carries nothing: no ad is ever requested.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
