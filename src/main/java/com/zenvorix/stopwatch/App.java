/*
 * Application class that starts Firebase, the mobile ads SDK, analytics and crash reporting, then
 * builds the Dagger component that fills the two dispatching injectors. StopwatchService reads the
 * service injector through serviceInjector(), and activities are injected through
 * activityInjector(). attachBaseContext runs before onCreate and installs MultiDex first. The
 * static instance is assigned inside onCreate, so getInstance() returns null until the application
 * has been created.
 */
package com.zenvorix.stopwatch;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;
import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

import unnamed.AppComponent;
import unnamed.DaggerAppComponent;

/**
 * Application singleton that holds the Dagger injectors. StopwatchService.onCreate requires the
 * application to implement HasServiceInjector and takes its service injector from serviceInjector().
 */
public final class App extends MultiDexApplication implements HasActivityInjector, HasServiceInjector {

    /**
     * Set once in onCreate; the receiver, the service and MainActivity all reach a Context through
     * it.
     */
    public static App instance;

    @Inject
    public DispatchingAndroidInjector<Activity> activityInjector;

    @Inject
    public DispatchingAndroidInjector<Service> serviceInjector;

    public static final App getInstance() {
        return instance;
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        return serviceInjector;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        instance = this;

        FirebaseAnalytics.getInstance(this);
        Fabric.with(this, new Crashlytics());

        // Injection runs last, so serviceInjector() and activityInjector() return null until onCreate has finished.
        initInjector();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files can already be loaded when
        // onCreate initialises its libraries.
        MultiDex.install(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    public final void initInjector() {
        AppComponent.Builder builder = DaggerAppComponent.builder();
        builder.application(this);
        builder.build().inject(this);
    }
}
