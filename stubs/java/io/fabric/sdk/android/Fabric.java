/*
 * Stand-in for the Fabric SDK (no registry here serves it): it notes that the app started its
 * kits and sends no report anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static boolean initialized;

    /**
     * Context and kits are ignored here, unlike Fabric, which starts each kit.
     */
    public static Fabric with(Context context, Object... kits) {
        initialized = true;
        Log.i("Fabric", "crash-reporting stand-in started");
        return new Fabric();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
