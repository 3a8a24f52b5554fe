// Small working replacement of the maker's base activity, for this project's build under Robolectric.
// It adds nothing to android.app.Activity.
package com.arthisoftlib;

import android.app.Activity;

public class ArthisoftActivity extends Activity {
}
