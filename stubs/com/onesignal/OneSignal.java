// Plain stand-in of the push notification service, for this project's build under Robolectric.
// Setting it up does nothing: there are no push notifications here.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        /**
         * Ignored here; the real builder keeps the option.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        /** Does nothing. */
        public void init() {
        }
    }
}
