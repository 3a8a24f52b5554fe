// Small working replacement of the maker's permission helper, for this project's build under Robolectric.
// Asks for the storage permissions and reports the answer to a listener. The activities do not
// override onRequestPermissionsResult, so the request is made from a headless fragment that
// receives the answer itself, tells the listener and removes itself.
package com.aispermission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionUtils {

    /** Tag of the headless fragment while a request is open. */
    public static final String FRAGMENT_TAG = "com.aispermission.PermissionUtils";

    /** The permissions asked for: the storage permissions the manifest declares. */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    public interface OnRequestedPermissionListener {
        void onPermissionResult(int requestCode, boolean isGranted);
    }

    private PermissionUtils() {
    }

    /**
     * Reports (requestCode, true) at once when the storage permissions are already granted;
     * otherwise asks the system and reports (requestCode, granted) when it answers, granted
     * meaning every permission asked for was granted.
     */
    public static void requestPermission(Activity activity, int requestCode,
            OnRequestedPermissionListener listener) {
        if (isGranted(activity, STORAGE_PERMISSIONS)) {
            listener.onPermissionResult(requestCode, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArray(PermissionFragment.ARG_PERMISSIONS, STORAGE_PERMISSIONS);
        args.putInt(PermissionFragment.ARG_REQUEST_CODE, requestCode);
        fragment.setArguments(args);
        fragment.listener = listener;
        FragmentManager fm = activity.getFragmentManager();
        // Adding the fragment runs its onCreate, which makes the request.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    private static boolean isGranted(Activity activity, String[] permissions) {
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless fragment that makes one request and receives its answer. */
    public static class PermissionFragment extends Fragment {

        static final String ARG_PERMISSIONS = "permissions";
        static final String ARG_REQUEST_CODE = "requestCode";

        OnRequestedPermissionListener listener;

        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                requestPermissions(getArguments().getStringArray(ARG_PERMISSIONS),
                        getArguments().getInt(ARG_REQUEST_CODE));
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults != null && grantResults.length > 0;
            if (granted) {
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            OnRequestedPermissionListener l = listener;
            listener = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (l != null) {
                l.onPermissionResult(requestCode, granted);
            }
        }
    }
}
