/*
 * Stand-in for the Crashlytics kit (no registry here serves it): a kit that Fabric's stand-in
 * keeps; it reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {

    @Override
    public String toString() {
        return "Crashlytics";
    }
}
