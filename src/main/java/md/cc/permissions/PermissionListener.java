package md.cc.permissions;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    /** Denied for good ("don't ask again"). */
    void onDenied(List<String> deniedPermissions);

    /** Denied this time; asking again with an explanation may help. */
    void onShouldShowRationale(List<String> deniedPermissions);
}
