/*
 * Each test gets its Application, a TestScheduler in place of Rx's computation scheduler, and
 * helpers that launch MainActivity and play the system's part in starting StopwatchService. Timed
 * work only moves forward when advance or clock.triggerActions is called. The before hook has to
 * run before any activity or service picks up a scheduler, because the plugins are consulted on
 * each lookup, so anything obtained earlier keeps the real scheduler. The after hook resets
 * StopwatchService's static fields and the plugins, so no running timer, lap or subscriber carries
 * over into the next test.
 */
package com.zenvorix.stopwatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenvorix.stopwatch.service.StopwatchService;
import com.zenvorix.stopwatch.ui.activity.MainActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Runs RxJava on the test's clock and the main thread in line, and clears the stopwatch's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class StopwatchTestBase {

    /**
     * JUnit makes a new instance for each test, so every test starts with its own clock at time
     * zero.
     */
    protected final TestScheduler clock = new TestScheduler();
    protected Application app;

    @Before
    public void useTestClock() {
        app = RuntimeEnvironment.getApplication();
        // The default scheduler is ignored, and every computation-scheduled task waits for this
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Trampoline runs main-thread work at once on the calling thread, so observeOn(mainThread)
        // delivers inside advance or triggerActions.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void clearStopwatch() {
        // The disposable stays null when a test never started the stopwatch.
        if (StopwatchService.mStopwatchDisposable != null) {
            StopwatchService.mStopwatchDisposable.dispose();
        }
        StopwatchService.elapsedMillis = 0L;
        StopwatchService.lapElapsedMillis = 0L;
        StopwatchService.laps.clear();
        StopwatchService.isRunning.set(false);
        // A fresh subject drops the previous test's subscribers; a terminated PublishSubject would
        // also ignore any later events.
        StopwatchService.eventSubject = PublishSubject.create();
        // Puts the default schedulers back so tests that don't extend this class are unaffected.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    protected MainActivity launchMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks already due at time zero, such as zero-delay work scheduled in onCreate,
        // without moving the clock.
        clock.triggerActions();
        return activity;
    }

    /** Launches MainActivity and presses play, with the system's part for the service; the clock is at zero. */
    protected MainActivity launchAndStart() {
        MainActivity activity = launchMain();
        // Under Robolectric a start request is only recorded and no service runs, so the next line
        // performs it.
        activity.findViewById(R.id.stopwatchPlayPauseButton).performClick();
        startRequestedService();
        return activity;
    }

    protected void advance(long millis) {
        // Runs every task due up to the new time, in time order; for example, a task repeating
        // every 100 ms fires ten times on advance(1000).
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
    }

    /** The system's part of a start: the service that the app asked for is created and started. */
    protected StopwatchService startRequestedService() {
        // Takes the oldest recorded start intent off the queue, so each call uses up one request;
        // it is null if none is pending.
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<StopwatchService> controller = Robolectric.buildService(StopwatchService.class, intent);
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, synchronously on the
        // test thread.
        return controller.create().startCommand(0, 1).get();
    }
}
