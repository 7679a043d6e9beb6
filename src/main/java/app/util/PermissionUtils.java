/*
 * Wraps the Android runtime permission flow for an Activity. requestPermissions checks which
 * permissions are missing and asks for them under REQUEST_PERMISSIONS. The outcome arrives later
 * in the activity's permission result callback, where allGranted can test the result codes. When
 * permissions are refused, shouldShowRationale tells whether the system would show an explanation,
 * and openAppSettings opens the app's system settings page under REQUEST_SETTINGS.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permission helpers.
 */
public abstract class PermissionUtils {
    /**
     * Request codes the calling activity matches in its result callbacks. They are mutable
     * statics, so any change affects both sending and matching.
     */
    public static int REQUEST_PERMISSIONS = 8001;
    public static int REQUEST_SETTINGS = 8002;

    public static boolean requestPermissions(Activity context, String[] permissions) {
        boolean retValue = true;
        // Below Marshmallow, permissions are granted at install time, so this path reports success
        // without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            retValue = true;
        } else {
            Map<String, Boolean> permissionMap = new HashMap<>();
            for(String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    permissionMap.put(permission, true);
                } else {
                    permissionMap.put(permission, false);
                }
            }

            List<String> requestPermissionList = new ArrayList<String>();
            // The loop walks the input array, not the map, so a permission listed twice and not
            // granted is requested twice.
            for (String permission : permissions) {
                if (!permissionMap.get(permission)) {
                    requestPermissionList.add(permission);
                }
            }

            if (requestPermissionList.size() > 0) {
                String[] requestPermissions = new String[requestPermissionList.size()];
                requestPermissionList.toArray(requestPermissions);

                // Asynchronous: the system dialog shows after this returns, and false tells the
                // caller to wait for the result callback.
                ActivityCompat.requestPermissions(context, requestPermissions, REQUEST_PERMISSIONS);
                retValue = false;
            } else {
                retValue = true;
            }
        }
        return retValue;
    }

    public static void openAppSettings(Activity context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivityForResult(intent, REQUEST_SETTINGS);
    }

    /**
     * Returns false at the first code that is not PERMISSION_GRANTED. An empty array returns true.
     */
    public static boolean allGranted(int[] grantRequests) {
        boolean allGranted = true;
        for(int i = 0; i < grantRequests.length; i++) {
            if (grantRequests[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    /**
     * True as soon as any one permission would show a rationale. False for an empty array.
     */
    public static boolean shouldShowRationale(Activity context, String[] permissions) {
        boolean result = false;
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i])) {
                result = true;
                break;
            }
        }
        return result;
    }
}
