/*
 * Each test launches a screen, drives the consent dialog or a settings row, and checks either the
 * banner's ad request or the intent that was started. Consent is stored and read through the
 * ConsentInformation singleton, so a choice stored in one step carries into the next launch.
 */
package com.zenvorix.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.zenvorix.stopwatch.ui.activity.SettingsActivity;

import kotlin.NotImplementedError;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The consent flow on both screens and the settings rows. */
public class SettingsTest extends StopwatchTestBase {

    /**
     * Reads the "npa" value from the AdMob network extras of the banner's ad request. It is "1"
     * for a non-personalised request and null when those extras are absent, as with a personalised
     * one.
     */
    private static String npa(Activity activity, int adViewId) {
        Bundle extras = ((AdView) activity.findViewById(adViewId)).getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    /**
     * Clicks an item in the newest alert dialog, which is the consent choice in these tests. As
     * the assertions show, 0 means personalised and 1 non-personalised.
     */
    private static void pick(int option) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    private SettingsActivity launchSettings() {
        // setup takes the activity through create, start and resume, so its banner request is
        // ready to read on return.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Registers a fake handler for ACTION_VIEW on this uri, so the package manager resolves it.
     */
    private void handle(String uri) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "handler";
        handler.activityInfo.name = "Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
    }

    @Test
    public void mainScreenAsksConsentAndLoadsBannerByChoice() {
        Activity first = launchMain();
        // No choice is stored yet, so the form shows, and picking 1 yields a non-personalised
        // request.
        pick(1);
        assertEquals("1", npa(first, R.id.mainAdView));

        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        // Clears the recorded dialog, so the null check below sees only dialogs from the next
        // launch.
        ShadowAlertDialog.reset();
        Activity next = launchMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A stored PERSONALIZED skips the form and adds no npa extra.
        assertNull(npa(next, R.id.mainAdView));
    }

    @Test
    public void moreAppsOpensMarketElseWeb() {
        // With activity checking on, starting an intent that nothing resolves throws, which makes
        // the fallback observable.
        shadowOf(app).checkActivities(true);
        handle("market://search?q=pub:ExampleApps");
        SettingsActivity activity = launchSettings();
        activity.findViewById(R.id.moreAppsButton).performClick();
        // While a store handler is registered, the store uri opens.
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());

        // Removing the store handler and registering a web one makes the same button open the web
        // search instead.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleApps")), "handler");
        handle("http://play.google.com/store/search?q=pub:ExampleApps");
        activity.findViewById(R.id.moreAppsButton).performClick();
        assertEquals("http://play.google.com/store/search?q=pub:ExampleApps",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void adsSettingsFormReloadsBanner() {
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        SettingsActivity activity = launchSettings();
        // A stored NON_PERSONALIZED gives npa "1" at launch without showing the form.
        assertEquals("1", npa(activity, R.id.settingsAdView));

        activity.findViewById(R.id.adsSettingsButton).performClick();
        // Choosing personalised reloads the banner without npa and stores the new status.
        pick(0);
        assertNull(npa(activity, R.id.settingsAdView));
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
    }

    @Test
    public void shareAppSendsTextWithLink() {
        SettingsActivity activity = launchSettings();
        activity.findViewById(R.id.shareAppButton).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is a fixed message followed by the app's store link.
        assertEquals("Try this stopwatch: https://play.google.com/store/apps/details?id=com.example.stopwatch",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void clickOnAnotherViewIsNotImplemented() {
        SettingsActivity activity = launchSettings();
        // A view that is none of the rows makes onClick throw NotImplementedError.
        assertThrows(NotImplementedError.class, () -> activity.onClick(new View(activity)));
    }
}
