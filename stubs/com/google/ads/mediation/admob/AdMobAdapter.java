package com.google.ads.mediation.admob;

/** Stand-in for the AdMob mediation adapter (not served by any registry): only its class keys network extras. */
public final class AdMobAdapter {
}
