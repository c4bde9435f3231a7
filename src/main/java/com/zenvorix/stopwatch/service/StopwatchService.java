/*
 * Foreground stopwatch service whose whole state lives in public static fields: the running and
 * reset flags, the elapsed-time counters, the lap list and a PublishSubject that pushes events to
 * the UI. MainActivity starts it with startForegroundService, and both MainActivity and
 * NotificationReceiver stop it through stop(). onStartCommand creates the notification channel on
 * Android O and later, then goes foreground with the notification from buildNotification. That
 * notification shows elapsedMillis and has a reset action that broadcasts to NotificationReceiver.
 * onCreate must inject the service and publish instance before stop(..., true) can reach reset().
 */
package com.zenvorix.stopwatch.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zenvorix.stopwatch.App;
import com.zenvorix.stopwatch.R;
import com.zenvorix.stopwatch.receiver.NotificationReceiver;
import com.zenvorix.stopwatch.ui.activity.MainActivity;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import dagger.android.AndroidInjector;
import dagger.android.HasServiceInjector;
import dagger.internal.Preconditions;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import unnamed.BaseEvent;
import unnamed.Lap;
import unnamed.StopwatchResetEvent;

/**
 * A [Service] implementation that changes the Activity's UI depending on the events occurring in this service
 * via event bus.
 */
public final class StopwatchService extends Service {

  /**
   * Assigned at the end of onCreate; stop() uses it to reset, and skips the reset while it is
   * still null.
   */
  public static StopwatchService instance;

  public static AtomicBoolean isRunning = new AtomicBoolean();
  public static AtomicBoolean isReset = new AtomicBoolean();

  /**
   * Static, so it outlives any single service instance. Being a PublishSubject, it delivers only
   * events emitted after an observer subscribes.
   */
  public static PublishSubject<BaseEvent> eventSubject = PublishSubject.create();

  public static Disposable mStopwatchDisposable;

  public static long startMillis;
  public static long elapsedMillis;
  public static long lapElapsedMillis;

  /**
   * 16 ms gives 1000 / 16 = 62.5 ticks per second.
   */
  public static long TICK_INTERVAL_MILLIS = 16L;
  public static String CHANNEL_ID = "Stopwatch";
  /**
   * Used both by startForeground and as the id extra on the close intent, so both refer to the
   * same notification.
   */
  public static int NOTIFICATION_ID = 1;

  public static LinkedList<Lap> laps = new LinkedList<>();

  /**
   * Stops StopwatchService and destroys all associated resources
   * @param context used to stop the service
   * @param isResetRequired determines whether elapsed time should be reset
   */
  public static final void stop(Context context, boolean isResetRequired) {
    // The reset runs before stopService, while the instance still exists. With no instance, the
    // service is still stopped and isRunning is cleared, but the counters and laps are kept.
    if (isResetRequired) {
      StopwatchService instance = StopwatchService.instance;
      if (instance != null) {
        instance.reset();
      }
    }
    context.stopService(new Intent(context, StopwatchService.class));
    isRunning.set(false);
  }

  /**
   * Resets elapsed time and associated resources
   */
  public final boolean reset() {
    mStopwatchDisposable.dispose();
    elapsedMillis = 0L;
    lapElapsedMillis = 0L;
    isReset.set(false);
    laps.clear();

    App context = App.getInstance();
    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
    // Cancels every notification this app has posted, including the foreground one from
    // onStartCommand.
    notificationManagerCompat.cancelAll();
    // Observers of eventSubject receive this after the counters and laps are already zero.
    eventSubject.onNext(new StopwatchResetEvent());
    // Reports the running flag as it stands after the reset; stop() ignores the value.
    return isRunning.get();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    // The injector must be applied before super.onCreate and before instance is published. Throws
    // RuntimeException if the application does not implement HasServiceInjector.
    Preconditions.checkNotNull(this, "service");
    Application application = getApplication();
    // getApplication() returns App, which implements HasServiceInjector; any other Application
    // type ends here with the exception.
    if (!(application instanceof HasServiceInjector)) {
      throw new RuntimeException(String.format("%s does not implement %s",
              application.getClass().getCanonicalName(), HasServiceInjector.class.getCanonicalName()));
    }
    AndroidInjector<Service> injector = ((HasServiceInjector) application).serviceInjector();
    Preconditions.checkNotNull(injector, "%s.serviceInjector() returned null", application.getClass());
    injector.inject(this);
    super.onCreate();
    instance = this;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Notification channels exist only from API 26. Creating a channel whose id already exists
      // is allowed, so repeated starts are harmless. The null sound keeps the channel silent.
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
      channel.setSound(null, null);
      NotificationManager notificationManager = getSystemService(NotificationManager.class);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(channel);
      }
    }
    // startForegroundService callers must reach this startForeground call soon after the start,
    // which is why it runs on every start command.
    startForeground(NOTIFICATION_ID, buildNotification());
    // If the system kills the process, the service is not recreated automatically.
    return Service.START_NOT_STICKY;
  }

  /**
   * Builds notification that displays current elapsed time and offer to reset it
   * @return notification instance to show
   */
  public final Notification buildNotification() {

    Intent notificationIntent = new Intent(App.getInstance(), MainActivity.class);
    // Tapping the notification body opens MainActivity.
    PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance(), 0, notificationIntent, 0);

    Intent closeReceiver = new Intent(App.getInstance(), NotificationReceiver.class);
    closeReceiver.putExtra("notificationId", NOTIFICATION_ID);

    // The reset action's broadcast goes to NotificationReceiver, which calls stop(..., true).
    PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(App.getInstance(), 0, closeReceiver, 0);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance(), CHANNEL_ID);
    builder.setContentTitle(App.getInstance().getString(R.string.app_name));

    long millis = elapsedMillis;
    // Worked example: 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds,
    // which is shown as "01:02:05".
    long hours = TimeUnit.MILLISECONDS.toHours(millis);
    long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours);
    long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));

    String time;

    if (hours > 0) {
      time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
    } else if(minutes > 0){
      time = String.format("%02d:%02d", minutes, seconds);
    } else {
      time = String.format("%d", seconds);
    }

    builder.setContentText(time);

    builder.setSmallIcon(R.drawable.ic_stopwatch_small);
    builder.setContentIntent(pendingIntent);
    // Rebuilt notifications posted with the same id update the text silently instead of alerting
    // again.
    builder.setOnlyAlertOnce(true);
    String resetText = App.getInstance().getString(R.string.resetStopwatch);
    builder.addAction(new NotificationCompat.Action(android.R.drawable.ic_delete, resetText, cancelPendingIntent));
    return builder.build();
  }
}
