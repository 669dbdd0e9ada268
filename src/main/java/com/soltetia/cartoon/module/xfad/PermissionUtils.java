/*
 * Checks a runtime permission against the application context, so the answer holds for the app as
 * a whole.
 */
package com.soltetia.cartoon.module.xfad;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.soltetia.cartoon.base.ManhuarenApplication;

/** Whether the app holds a runtime permission. */
public class PermissionUtils {
    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(ManhuarenApplication.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
