/*
 * Stand-in for the Crashlytics kit (no registry here serves it): the kit that the app hands to
 * Fabric's stand-in; it reports nothing.
 */
package com.crashlytics.android;

/**
 * Empty here, unlike the Crashlytics kit, which records and reports crashes.
 */
public class Crashlytics {
}
