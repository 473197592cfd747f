/*
 * Answers whether the app holds the runtime permissions for calling, location, and external
 * storage, and whether the GPS provider is on. Each check is true only when every permission in
 * its group is granted, so a feature needing both location permissions is refused if either one is
 * missing.
 */
package com.beldevik.mitra.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app holds the permissions a feature needs, and whether GPS is on.
 */
public class PermissionChecker {

    public static boolean checkCallPermission(Context context) {
        return granted(context, Manifest.permission.CALL_PHONE);
    }

    public static boolean checkLocation(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean checkWriteReadExternalStorage(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean isGPSActive(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service is treated as GPS off rather than causing a crash.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private static boolean granted(Context context, String... permissions) {
        // Stops at the first permission not granted; an empty list would count as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
