/*
 * Handles the consent SDK's info update for MainActivity, choosing between loading the banner at
 * once and showing the consent form.
 */
package unnamed;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.zenvorix.stopwatch.ui.activity.MainActivity;

/**
 * Loads the main screen's banner by the stored consent; where it is unknown, asks for it first.
 */
public final class MainConsentInfoListener implements ConsentInfoUpdateListener {

    private final MainActivity activity;

    public MainConsentInfoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // A stored choice is reused without asking: PERSONALIZED loads a personalised banner and
        // NON_PERSONALIZED a non-personalised one.
        if (consentStatus != ConsentStatus.UNKNOWN) {
            MainActivity.loadAd(activity, consentStatus == ConsentStatus.PERSONALIZED);
        } else if (ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown()) {
            MainActivity.showConsentForm(activity);
        } else {
            // An unknown choice outside the EEA needs no form, and the banner loads personalised.
            MainActivity.loadAd(activity, true);
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String reason) {
        // Failing to update still shows a banner, non-personalised.
        MainActivity.loadAd(activity, false);
    }
}
