// Plain stand-in of the ad service's video controller, for this project's build under Robolectric.
// The app only declares a field of this type.
package com.google.android.gms.ads;

/**
 * Empty; the real controller has playback methods.
 */
public class VideoController {
}
