package com.google.ads.consent;

/** Stand-in for the consent SDK (not served by any registry): the user's choice about ads. */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
