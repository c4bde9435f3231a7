/*
 * Makes the same decision as the main screen's listener, but for SettingsActivity. It asks through
 * requestConsentForm and checks the EEA location on the ConsentInformation it was given instead of
 * fetching the singleton.
 */
package unnamed;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.zenvorix.stopwatch.ui.activity.SettingsActivity;

/**
 * Loads the settings screen's banner by the stored consent; where it is unknown, asks for it first.
 */
public final class SettingsConsentInfoListener implements ConsentInfoUpdateListener {

    private final SettingsActivity activity;
    private final ConsentInformation consentInformation;

    public SettingsConsentInfoListener(SettingsActivity activity, ConsentInformation consentInformation) {
        this.activity = activity;
        this.consentInformation = consentInformation;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // PERSONALIZED loads a personalised banner and NON_PERSONALIZED a non-personalised one,
        // without a form.
        if (consentStatus != ConsentStatus.UNKNOWN) {
            SettingsActivity.loadAd(activity, consentStatus == ConsentStatus.PERSONALIZED);
        } else if (consentInformation.isRequestLocationInEeaOrUnknown()) {
            SettingsActivity.requestConsentForm(activity);
        } else {
            // An unknown choice outside the EEA needs no form, so a personalised banner loads.
            SettingsActivity.loadAd(activity, true);
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String reason) {
        // On failure the banner still loads, non-personalised.
        SettingsActivity.loadAd(activity, false);
    }
}
