/** Stand-in for CainCamera's PermissionUtils: asks the system whether this app holds a permission. */
package com.cgfay.utilslibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionUtils {

    public static boolean permissionChecking(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
