/*
 * Tests the service's notification: its reset action, its tap target, and the text
 * buildNotification derives from StopwatchService.elapsedMillis. The reset test follows the full
 * path from notification action to receiver to reset event, and checks the screen, laps, service
 * and notifications.
 */
package com.zenvorix.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvorix.stopwatch.receiver.NotificationReceiver;
import com.zenvorix.stopwatch.service.StopwatchService;
import com.zenvorix.stopwatch.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationTest extends StopwatchTestBase {

    @Test
    public void resetActionResetsAndStopsService() {
        MainActivity activity = launchMain();
        activity.findViewById(R.id.stopwatchPlayPauseButton).performClick();
        // Captures the notification posted as the service starts, before time passes.
        Notification notification = shadowOf(startRequestedService()).getLastForegroundNotification();
        advance(2_100);
        activity.findViewById(R.id.stopwatchLapButton).performClick();

        // The reset action wraps a broadcast aimed at NotificationReceiver. Its saved intent is
        // then delivered by calling onReceive directly.
        Intent broadcast = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), broadcast.getComponent().getClassName());
        new NotificationReceiver().onReceive(app, broadcast);

        // The screen returns to zero through the reset event, without any click on the screen
        // itself.
        assertEquals("00:00.00", ((TextView) activity.findViewById(R.id.elapsedTimeText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.stopwatchResetButton).getVisibility());
        assertTrue(StopwatchService.laps.isEmpty());
        // A reset from the notification also stops the service and removes every notification.
        assertEquals(StopwatchService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void tapOpensMainActivity() throws PendingIntent.CanceledException {
        launchMain().findViewById(R.id.stopwatchPlayPauseButton).performClick();
        // Sending the tap's content intent starts MainActivity.
        shadowOf(startRequestedService()).getLastForegroundNotification().contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeShowsHoursMinutesOrSecondsAlone() {
        // buildService(...).get() creates the service without running its lifecycle.
        // buildNotification reads only the static elapsedMillis.
        StopwatchService service = Robolectric.buildService(StopwatchService.class).get();
        StopwatchService.elapsedMillis = 3_725_000L;
        // Unlike formatTime, hours get two digits and there are no hundredths: 3725000 ms is
        // 01:02:05.
        assertEquals("01:02:05", service.buildNotification().extras.getString(Notification.EXTRA_TEXT));
        StopwatchService.elapsedMillis = 65_000L;
        assertEquals("01:05", service.buildNotification().extras.getString(Notification.EXTRA_TEXT));
        StopwatchService.elapsedMillis = 9_000L;
        // Under a minute the seconds stand alone, unpadded: 9000 ms gives 9.
        assertEquals("9", service.buildNotification().extras.getString(Notification.EXTRA_TEXT));
    }
}
