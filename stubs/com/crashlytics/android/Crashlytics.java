package com.crashlytics.android;

/** Stand-in for the Crashlytics kit (not served by any registry): it collects no crash reports. */
public final class Crashlytics {
}
