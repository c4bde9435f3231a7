/*
 * Main stopwatch screen. After Dagger injection it registers itself with MainPresenter as both
 * view and service controller, runs the presenter's state, laps and time use cases, and subscribes
 * the presenter to StopwatchService's static event subject. The presenter then drives the screen
 * through the MainView methods (buttons, icons, elapsed text, seconds ruler, lap list). It starts
 * or stops the foreground service through the MainServiceController methods. The activity also
 * requests ad consent information and loads the banner ad. onDestroy detaches the presenter and
 * disposes every use case. Views are looked up through a per-activity cache in findView.
 */
package com.zenvorix.stopwatch.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenvorix.stopwatch.App;
import com.zenvorix.stopwatch.R;
import com.zenvorix.stopwatch.service.StopwatchService;
import com.zenvorix.stopwatch.ui.activity.base.BaseActivity;
import com.zenvorix.stopwatch.ui.customView.SecondsReulerView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import unnamed.BaseEvent;
import unnamed.EventsUseCase;
import unnamed.Lap;
import unnamed.LapsAdapter;
import unnamed.LapsObserver;
import unnamed.MainClickListener;
import unnamed.MainConsentFormListener;
import unnamed.MainConsentInfoListener;
import unnamed.MainPresenter;
import unnamed.MainServiceController;
import unnamed.MainView;
import unnamed.StateObserver;
import unnamed.StopwatchEventObserver;
import unnamed.TimeObserver;
import unnamed.ViewIds;

public final class MainActivity extends BaseActivity implements MainView, MainServiceController {

  public ConsentForm consentForm;

  @Inject
  public MainPresenter mPresenter;

  public LapsAdapter lapsAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Must run before anything reads mPresenter; it goes through App.activityInjector(), which is
    // filled only after App.onCreate finishes.
    AndroidInjection.inject(this);

    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_main);

    MainPresenter presenter = this.mPresenter;
    // view and controller are assigned before any use case runs, because the observers created
    // below can call back into the presenter straight away.
    presenter.view = this;
    presenter.controller = this;
    // Each use case is executed with a plain placeholder Object as its parameter.
    presenter.stateUseCase.execute(new Object(), new StateObserver(presenter));
    presenter.lapsUseCase.execute(new Object(), new LapsObserver(presenter));
    presenter.timeUseCase.execute(new Object(), new TimeObserver(presenter));

    // Subscribes the presenter to the events published by StopwatchService
    EventsUseCase eventsUseCase = presenter.eventsUseCase;
    StopwatchEventObserver eventObserver = new StopwatchEventObserver(presenter);
    CompositeDisposable disposables = eventsUseCase.disposables;
    PublishSubject<BaseEvent> eventSubject = StopwatchService.eventSubject;
    Scheduler subscribeScheduler = eventsUseCase.subscribeScheduler;
    // The subject is static and outlives this activity. Adding the observer to the use case's
    // CompositeDisposable lets onDestroy end the subscription; otherwise the presenter would keep
    // receiving service events.
    eventSubject.subscribeOn(subscribeScheduler).observeOn(eventsUseCase.observeScheduler).subscribe(eventObserver);
    disposables.add(eventObserver);

    ConsentInformation consentInformation = ConsentInformation.getInstance(this.getApplicationContext());
    String[] publisherIds = new String[]{"pub-0000000000000000"};
    // MainConsentInfoListener receives the consent status for these publisher ids.
    consentInformation.requestConsentInfoUpdate(publisherIds, new MainConsentInfoListener(this));

    this.findView(ViewIds.stopwatchPlayPauseButton).setOnClickListener(new MainClickListener(0, this));
    this.findView(ViewIds.stopwatchResetButton).setOnClickListener(new MainClickListener(1, this));
    this.findView(ViewIds.stopwatchLapButton).setOnClickListener(new MainClickListener(2, this));
  }

  @Override
  public void onPause() {
    ((AdView)this.findView(ViewIds.mainAdView)).pause();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    ((AdView)this.findView(ViewIds.mainAdView)).resume();
  }

  @Override
  public void onDestroy() {
    ((AdView)this.findView(ViewIds.mainAdView)).destroy();
    MainPresenter presenter = this.mPresenter;
    // Clearing view and controller first stops the presenter from touching this destroyed
    // activity. The CompositeDisposables disposed below then cancel every use case subscription. A
    // disposed CompositeDisposable also disposes anything added to it later.
    presenter.view = null;
    presenter.controller = null;
    presenter.eventsUseCase.disposables.dispose();
    presenter.startUseCase.disposables.dispose();
    presenter.pauseUseCase.disposables.dispose();
    presenter.resetUseCase.disposables.dispose();
    presenter.stateUseCase.disposables.dispose();
    presenter.lapUseCase.disposables.dispose();
    presenter.lapsUseCase.disposables.dispose();
    presenter.timeUseCase.disposables.dispose();
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.settings) {
      this.startActivity(new Intent(this, SettingsActivity.class));
    }
    return true;
  }

  @Override
  public void setSeconds(int currentSeconds) {
    SecondsReulerView secondsRuler = (SecondsReulerView)this.findView(ViewIds.secondsRuller);
    secondsRuler.setValue(currentSeconds);
  }

  @Override
  public void hideResetButton() {
    ImageView resetButton = (ImageView)this.findView(ViewIds.stopwatchResetButton);
    // GONE also frees the button's layout space.
    resetButton.setVisibility(View.GONE);
  }

  @Override
  public void showResetButton() {
    ImageView resetButton = (ImageView)this.findView(ViewIds.stopwatchResetButton);
    resetButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLapButton() {
    ImageView lapButton = (ImageView)this.findView(ViewIds.stopwatchLapButton);
    lapButton.setVisibility(View.GONE);
  }

  @Override
  public void showLapButton() {
    ImageView lapButton = (ImageView)this.findView(ViewIds.stopwatchLapButton);
    lapButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void showPauseIcon() {
    ((ImageView)this.findView(ViewIds.stopwatchPlayPauseButton)).setImageResource(R.drawable.ic_pause);
  }

  @Override
  public void hideLapSection() {
    Group lapSection = (Group)this.findView(ViewIds.lapSection);
    lapSection.setVisibility(View.GONE);
  }

  @Override
  public void showLapSection() {
    Group lapSection = (Group)this.findView(ViewIds.lapSection);
    lapSection.setVisibility(View.VISIBLE);
  }

  @Override
  public void startStopwatchService() {
    App context = App.getInstance();
    // On API 26 and later this calls startForegroundService, which obliges StopwatchService to
    // call startForeground, as its onStartCommand does. isRunning is set at once, before the
    // service has actually started.
    ContextCompat.startForegroundService(context, new Intent(context, StopwatchService.class));
    StopwatchService.isRunning.set(true);
  }

  @Override
  public void showPlayIcon() {
    ((ImageView)this.findView(ViewIds.stopwatchPlayPauseButton)).setImageResource(R.drawable.ic_play);
  }

  @Override
  public void stopStopwatchService() {
    App context = App.getInstance();
    // Passing false keeps the elapsed time and laps, so a later start continues from them.
    boolean isResetRequired = false;
    StopwatchService.stop(context, isResetRequired);
  }

  @Override
  public void showElapsedTime(String stopwatchText) {
    TextView elapsedTimeText = (TextView)this.findView(ViewIds.elapsedTimeText);
    elapsedTimeText.setText(stopwatchText);
  }

  @Override
  public void showLaps(LinkedList<Lap> laps) {
    RecyclerView lapsList = (RecyclerView)this.findView(ViewIds.lapsList);
    // A fresh layout manager is installed on every call.
    lapsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    // The adapter is built only once, from the first list passed in; later calls reattach that
    // same adapter and ignore their argument. notifyLapsChanged then refreshes it.
    if (this.lapsAdapter == null) {
      this.lapsAdapter = new LapsAdapter(laps);
    }

    RecyclerView lapsListView = (RecyclerView)this.findView(ViewIds.lapsList);
    lapsListView.setAdapter(lapsAdapter);
  }

  @Override
  public void notifyLapsChanged() {
    if (lapsAdapter != null) {
      // Does nothing until showLaps has created the adapter.
      lapsAdapter.notifyDataSetChanged();
    }
  }

  public static final void showConsentForm(MainActivity activity) {
    URL privacyUrl = null;

    try {
      privacyUrl = new URL("https://privacy.example/stopwatch-privacy-policy");
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }

    ConsentForm form = new ConsentForm.Builder(activity, privacyUrl).withListener(new MainConsentFormListener(activity)).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
    // The form is kept in a field so it stays reachable while its asynchronous load completes and
    // the listener reacts.
    activity.consentForm = form;

    form.load();
  }

  public static final void loadAd(MainActivity activity, boolean isPersonalized) {
    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
    // The "npa" = "1" network extra asks AdMob for non-personalized ads.
    if (!isPersonalized) {
      Bundle extras = new Bundle();
      extras.putString("npa", "1");
      adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
    }

    AdRequest adRequest = adRequestBuilder.build();
    ((AdView)activity.findView(ViewIds.mainAdView)).loadAd(adRequest);
  }

  /**
   * The first call for an id runs findViewById and caches the result; later calls return the
   * cached view. A null result is also stored, but because the check is for null, the lookup
   * simply repeats on the next call.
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

  /**
   * A raw map from boxed view ids to views, created lazily by findView and never cleared, so it
   * stays tied to the current content view.
   */
  public HashMap viewCache;

}
