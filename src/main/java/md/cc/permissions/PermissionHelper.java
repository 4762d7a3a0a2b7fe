/*
 * Checks which of the requested permissions are missing and calls onGranted at once if all are
 * held. Otherwise it adds a fragment with no view that asks the system for the missing ones. That
 * fragment passes the result to the listener as granted, rationale or denied, removing itself
 * first. The listener and the permissions live only in the fragment's fields, so a fragment the
 * system recreates has neither and removes itself without answering.
 */
package md.cc.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Asks for permissions; the answer reaches the listener at once or through a headless fragment. */
public class PermissionHelper {
    /**
     * The request code the fragment asks with; a result carrying any other code is ignored.
     */
    private static final int REQUEST_CODE = 94;
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissions(String[] permissions, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.listener = listener;
        // commitAllowingStateLoss lets the request start even after the activity has saved its
        // state, but such a fragment is not kept if that state is restored.
        activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // Recreated by the system without its caller: nothing to answer.
                remove();
            } else {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            boolean rationale = false;
            // Collects the permissions not granted; asking for CAMERA and RECORD_AUDIO when only
            // CAMERA is granted gives a denied list of just RECORD_AUDIO.
            for (int i = 0; i < perms.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(perms[i]);
                    // A single denied permission that may still be explained sets the flag, and
                    // the whole denied list then goes to onShouldShowRationale.
                    rationale |= shouldShowRequestPermissionRationale(perms[i]);
                }
            }
            if (perms.length == 0) {
                denied.addAll(Arrays.asList(permissions)); // the request was interrupted
            }
            // Copied to a local because remove() clears the field before the listener is called.
            PermissionListener l = listener;
            remove();
            if (denied.isEmpty()) {
                l.onGranted();
            } else if (rationale) {
                l.onShouldShowRationale(denied);
            } else {
                l.onDenied(denied);
            }
        }

        private void remove() {
            listener = null;
            // Removing the fragment ends this request, and a later requestPermissions call adds a
            // new fragment of its own.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
