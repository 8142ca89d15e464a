/*
 * Stand-in for the Fabric SDK (no registry here serves it): it keeps the kits that the app starts
 * and sends no report anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {

    private static Fabric singleton;

    private final Object[] kits;

    private Fabric(Object[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Object... kits) {
        singleton = new Fabric(kits);
        Log.i("Fabric", "stand-in started with " + Arrays.toString(kits));
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}
