/*
 * Stand-in for the PermissionGen library (kr.co.namee.permissiongen.PermissionGen), which no served
 * repository has. Asks Android for runtime permissions through the support library and reports the
 * outcome by calling the target's @PermissionSuccess or @PermissionFail method of the request code.
 */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    /**
     * Asks for the permissions not yet granted under requestCode; when all are granted already,
     * the @PermissionSuccess method of that code runs at once.
     */
    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(activity, requestCode, true);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Hands Android's answer to the target: success when every permission was granted, else fail.
     * An empty result (the request was interrupted) counts as a refusal.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        invoke(activity, requestCode, granted);
    }

    private static void invoke(Object target, int requestCode, boolean success) {
        for (Method method : target.getClass().getMethods()) {
            PermissionSuccess onSuccess = method.getAnnotation(PermissionSuccess.class);
            PermissionFail onFail = method.getAnnotation(PermissionFail.class);
            if ((success && onSuccess != null && onSuccess.requestCode() == requestCode)
                    || (!success && onFail != null && onFail.requestCode() == requestCode)) {
                try {
                    method.invoke(target);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
