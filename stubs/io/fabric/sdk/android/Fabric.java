package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/** Stand-in for Fabric (not served by any registry): starting its kits reports nothing anywhere. */
public final class Fabric {

    private Fabric() {
    }

    /**
     * The kits are ignored and each call makes a new object, where Fabric sets up the kits once
     * and keeps a single instance.
     */
    public static Fabric with(Context context, Crashlytics... kits) {
        return new Fabric();
    }
}
