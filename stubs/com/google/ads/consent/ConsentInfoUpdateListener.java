package com.google.ads.consent;

/** Stand-in for the consent SDK (not served by any registry): the answer to a consent info update. */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
