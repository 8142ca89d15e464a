/*
 * Checks runtime permissions for storage, camera and location, and requests whichever ones are
 * missing. Each method returns true right away below API 23, where permissions are granted at
 * install time. From API 23 on, a missing permission triggers requestPermissions with request code
 * 1 and returns false. The user's answer comes back later through the activity's permission-result
 * callback, so false means "not yet granted", not "denied". Every method uses request code 1, so
 * the callback cannot tell the callers apart by code.
 */
package com.pelrovo.hmchealth.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

public class PermissionUtils {

    /**
     * Having either write or read storage granted is enough to return true. Both are requested
     * only when neither is held.
     */
    public static boolean isStoragePermissionGranted(Activity activity) {
        boolean isPermissionGranted=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("tag", "Permission is granted");
                isPermissionGranted=true;
            } else {

                Log.v("tag", "Permission is revoked");
                // The dialog is asynchronous, so the caller must retry its storage action after
                // the result callback rather than relying on this return value.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                isPermissionGranted=false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("tag", "Permission is granted");
            isPermissionGranted=true;
        }
        return isPermissionGranted;
    }

    /**
     * Needs only CAMERA. It returns false and asks for it if the permission is missing.
     */
    public static boolean isCameraPermissionGranted(Activity activity) {
        boolean isPermissionGranted=true;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            if(activity.checkSelfPermission(Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED)
            {
                Log.v("tag", "Permission is granted");
                isPermissionGranted=true;
            }
            else
            {
                Log.v("tag", "Permission is revoked");
                ActivityCompat.requestPermissions(activity,new  String[]{Manifest.permission.CAMERA}, 1);
                isPermissionGranted=false;
            }

        }
        else
        {
            Log.v("tag", "Permission is granted");
            isPermissionGranted=true;
        }

        return isPermissionGranted;
    }

    /**
     * Checks only fine location. Coarse location alone does not count as granted here.
     */
    public static boolean isLocationPermissionGranted(Activity activity) {
        boolean isPermissionGranted=true;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            if(activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED)
            {
                Log.v("tag", "Permission is granted");
                isPermissionGranted=true;
            }
            else
            {
                Log.v("tag", "Permission is revoked");
                ActivityCompat.requestPermissions(activity,new  String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                isPermissionGranted=false;
            }

        }
        else
        {
            Log.v("tag", "Permission is granted");
            isPermissionGranted=true;
        }

        return isPermissionGranted;
    }

    /**
     * All four permissions must be held to return true. If any one is missing, all four are
     * requested together, and the system shows dialogs only for those not yet granted.
     */
    public static boolean isAllPermissionGranted(Activity activity) {
        boolean isPermissionGranted=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("tag", "Permission is granted");
                isPermissionGranted = true;
            } else {

                Log.v("tag", "Permission is revoked");
                // The order here matches the check above: location, write storage, read storage,
                // then camera.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                isPermissionGranted = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("tag", "Permission is granted");
            isPermissionGranted = true;
        }
        return isPermissionGranted;
    }
}
