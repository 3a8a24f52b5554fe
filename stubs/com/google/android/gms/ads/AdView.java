// Plain stand-in of the ad service's banner view, for this project's build under Robolectric.
// It is an empty View that can sit in an XML layout; no ad is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing: there is no ad service here. */
    public void loadAd(AdRequest request) {
    }
}
