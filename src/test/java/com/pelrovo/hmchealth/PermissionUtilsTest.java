/*
 * Checks the permission helpers in two cases. When the app holds a permission, its helper returns
 * true without asking; when it does not, the helper returns false after requesting it from the
 * activity. Robolectric's shadows grant permissions to the application and record the last request
 * the activity made, which requested() reads.
 */
package com.pelrovo.hmchealth;

import android.app.Activity;

import com.pelrovo.hmchealth.utils.PermissionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The permission helpers. */
public class PermissionUtilsTest extends AppTest {

    /**
     * Built for each test instance, so every test starts with an activity that has made no
     * request. setup() takes the activity through create, start and resume.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String[] requested() {
        // getLastRequestedPermission gives null when nothing was requested, so this throws in that
        // case. The grant test checks for null directly instead of calling this.
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    @Test
    public void grantedPermissionsAreTrueWithoutAsking() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA, ACCESS_FINE_LOCATION);
        assertTrue(PermissionUtils.isStoragePermissionGranted(activity));
        assertTrue(PermissionUtils.isCameraPermissionGranted(activity));
        assertTrue(PermissionUtils.isLocationPermissionGranted(activity));
        assertTrue(PermissionUtils.isAllPermissionGranted(activity));
        // Null here shows that no helper asked for anything once all four permissions were held.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionsAreRequestedAndFalse() {
        assertFalse(PermissionUtils.isStoragePermissionGranted(activity));
        // The storage helper asks for write and then read in a single request. Each later helper
        // call replaces the recorded request, so each assertion sees only its own call.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, requested());
        assertFalse(PermissionUtils.isCameraPermissionGranted(activity));
        assertArrayEquals(new String[]{CAMERA}, requested());
        assertFalse(PermissionUtils.isLocationPermissionGranted(activity));
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, requested());

        shadowOf(app).grantPermissions(CAMERA, ACCESS_FINE_LOCATION);
        assertFalse(PermissionUtils.isAllPermissionGranted(activity));
        // With camera and location already granted, the all-permissions helper still asks for all
        // four, in the order location, write, read, camera. The array comparison depends on order,
        // so reordering the helper's list breaks it.
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA},
                requested());
    }
}
