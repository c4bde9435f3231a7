/*
 * Settings screen with three clickable rows: reopen the ad consent form, search the store for the
 * publisher's apps, and share a store link. The injected SettingsPresenter gets this activity as
 * view and controller in onCreate and loses both in onDestroy. onCreate also requests a consent
 * info update, which SettingsConsentInfoListener handles with the ConsentInformation instance.
 * Closing the consent form picks a personalized or non-personalized banner request through loadAd.
 * Views come from the same lazily built findView cache as MainActivity.
 */
package com.zenvorix.stopwatch.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenvorix.stopwatch.R;
import com.zenvorix.stopwatch.ui.activity.base.BaseActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import kotlin.NotImplementedError;

import unnamed.BasePresenter;
import unnamed.SettingsConsentInfoListener;
import unnamed.SettingsController;
import unnamed.SettingsPresenter;
import unnamed.SettingsView;
import unnamed.ViewIds;

public final class SettingsActivity extends BaseActivity implements SettingsView,
        SettingsController, View.OnClickListener {

  public ConsentForm consentForm;

  @Inject
  public SettingsPresenter mPresenter;

  public SettingsActivity() {
  }

  /**
   * Static entry point that forwards to the instance method showConsentForm.
   */
  public static final void requestConsentForm(SettingsActivity activity) {
    activity.showConsentForm();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Injection must precede super.onCreate, so mPresenter is set before it is read below.
    AndroidInjection.inject(this);

    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_settings);
    BasePresenter presenter = this.mPresenter;
    presenter.view = this;
    presenter.controller = this;

    // All three rows share this activity as their click listener, and onClick tells them apart by
    // view id.
    ConstraintLayout button = (ConstraintLayout)this.findView(ViewIds.moreAppsButton);

    button.setOnClickListener(this);

    button = (ConstraintLayout)this.findView(ViewIds.adsSettingsButton);
    button.setOnClickListener(this);

    button = (ConstraintLayout)this.findView(ViewIds.shareAppButton);
    button.setOnClickListener(this);

    this.setTitle(R.string.settings);

    ConsentInformation consentInformation = ConsentInformation.getInstance(this.getApplicationContext());
    String[] publisherIds = new String[]{"pub-0000000000000000"};
    consentInformation.requestConsentInfoUpdate(publisherIds, new SettingsConsentInfoListener(this, consentInformation));
  }

  @Override
  public void onPause() {
    ((AdView)this.findView(ViewIds.settingsAdView)).pause();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    ((AdView)this.findView(ViewIds.settingsAdView)).resume();
  }

  @Override
  public void onDestroy() {
    ((AdView)this.findView(ViewIds.settingsAdView)).destroy();
    BasePresenter presenter = this.mPresenter;
    presenter.view = null;
    presenter.controller = null;
    super.onDestroy();
  }

  @Override
  public void onClick(View view) {
    Intent intent;

    // The cases compare against R.id constants; an unmatched id reaches the default branch.
    switch(view.getId()) {
      case R.id.adsSettingsButton:
        this.showConsentForm();
        break;
      case R.id.moreAppsButton:
        try {
          intent = new Intent(Intent.ACTION_VIEW);

          // The market: scheme targets an installed store app. When no activity handles it, the
          // catch opens the same search as a web URL instead.
          intent.setData(Uri.parse("market://search?q=pub:ExampleApps"));
          this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:ExampleApps"));
          this.startActivity(intent);
        }
        break;
      case R.id.shareAppButton:
        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        // The share text is the localized sharingText string followed by a space and the store
        // link.
        shareIntent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.sharingText) + " https://play.google.com/store/apps/details?id=com.example.stopwatch");
        shareIntent.setType("text/plain");
        this.startActivity(shareIntent);
        break;
      default:
        // Any other view using this listener throws, so only the three rows wired in onCreate may
        // register it.
        throw new NotImplementedError();
    }

  }

  public final void showConsentForm() {
    URL privacyUrl = null;
    try {
      privacyUrl = new URL("https://privacy.example/stopwatch-privacy-policy");
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }

    ConsentForm form =
            new ConsentForm.Builder(this, privacyUrl)
                    .withListener(new ConsentFormListener() {
                      @Override
                      public void onConsentFormLoaded() {
                        // Reads the consentForm field, which is assigned before load() is called,
                        // so it is set by the time this callback runs.
                        consentForm.show();
                      }

                      @Override
                      public void onConsentFormOpened() {
                      }

                      @Override
                      public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // A null status loads no ad. PERSONALIZED requests personalized ads, while
                        // NON_PERSONALIZED and UNKNOWN both fall back to non-personalized ones.
                        if (consentStatus != null) {
                          switch(consentStatus) {
                            case PERSONALIZED:
                              loadAd(SettingsActivity.this, true);
                              break;
                            case NON_PERSONALIZED:
                              loadAd(SettingsActivity.this, false);
                              break;
                            case UNKNOWN:
                              loadAd(SettingsActivity.this, false);
                          }

                        }
                      }

                      @Override
                      public void onConsentFormError(String errorDescription) {
                        // A form error still loads a banner, in its non-personalized form.
                        loadAd(SettingsActivity.this, false);
                      }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();

    // This assignment must come before form.load(), since onConsentFormLoaded reads the field.
    consentForm = form;

    form.load();
  }

  public static final void loadAd(SettingsActivity activity, boolean isPersonalized) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Non-personalized requests carry the "npa" = "1" AdMob extra; personalized ones go out
        // with no extras.
        if (!isPersonalized) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        AdRequest adRequest = adRequestBuilder.build();
        ((AdView)activity.findView(ViewIds.settingsAdView)).loadAd(adRequest);
  }

  /**
   * Caches each id's view after the first findViewById call; a null lookup result is retried on
   * the next call.
   */
  public View findView(int resId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    Object view = this.viewCache.get(resId);

    if (view == null) {
      view = this.findViewById(resId);
      this.viewCache.put(resId, view);
    }

    return (View)view;
  }

  public HashMap viewCache;

}
