/*
 * Handles the consent SDK's form callbacks for MainActivity, showing the form as soon as it
 * finishes loading.
 */
package unnamed;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.zenvorix.stopwatch.ui.activity.MainActivity;

/**
 * Shows the main screen's consent form once loaded and loads the banner by the choice it closes
 * with: personalised only for PERSONALIZED, none for a null status, non-personalised on an error.
 */
public final class MainConsentFormListener extends ConsentFormListener {

    private final MainActivity activity;

    public MainConsentFormListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentFormLoaded() {
        // Reads consentForm from the activity, which must have assigned it before loading ends.
        activity.consentForm.show();
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        if (consentStatus != null) {
            // Any non-null status other than PERSONALIZED, such as NON_PERSONALIZED, loads a
            // non-personalised banner.
            MainActivity.loadAd(activity, consentStatus == ConsentStatus.PERSONALIZED);
        }
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        // A form that cannot load still leads to a banner, without personalisation.
        MainActivity.loadAd(activity, false);
    }
}
