package com.zenvorix.stopwatch;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.android.DispatchingAndroidInjector;

import unnamed.DaggerAppComponent;
import unnamed.nl;
import unnamed.ol;
import unnamed.pl;
import unnamed.qb;
import unnamed.vf;
import unnamed.xl;

/**
 * Application singleton that holds the Dagger injectors. StopwatchService.onCreate requires the
 * application to implement pl and takes its service injector from a().
 */
public final class App extends MultiDexApplication implements ol, pl {

    public static App instance;

    public DispatchingAndroidInjector<Activity> activityInjector;

    public DispatchingAndroidInjector<Service> serviceInjector;

    public static final App getInstance() {
        return instance;
    }

    @Override
    public nl<Service> a() {
        return serviceInjector;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // instance is set only after Firebase and MobileAds are initialized, so getInstance()
        // returns null before onCreate reaches this point.
        instance = this;

        FirebaseAnalytics.getInstance(this);
        xl.a(this, new vf());

        // Injection runs last, so a() and b() return null until onCreate has finished.
        initInjector();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        qb.b(this);
    }

    @Override
    public nl<Activity> b() {
        return activityInjector;
    }

    public final void initInjector() {
        DaggerAppComponent.Builder builder = (DaggerAppComponent.Builder) DaggerAppComponent.builder();
        builder.application(this);
        ((DaggerAppComponent) builder.build()).inject(this);
    }
}
