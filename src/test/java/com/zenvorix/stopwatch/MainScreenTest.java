/*
 * Robolectric tests of the stopwatch screen driven through real clicks. Each test launches
 * MainActivity, advances time, and checks text, icons, visibility, the lap list and
 * StopwatchService's static state. Times are compared by prefix because the display changes only
 * on ticks, so the hundredths depend on where the last tick fell.
 */
package com.zenvorix.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvorix.stopwatch.service.StopwatchService;
import com.zenvorix.stopwatch.ui.activity.MainActivity;
import com.zenvorix.stopwatch.ui.activity.SettingsActivity;
import com.zenvorix.stopwatch.ui.customView.SecondsReulerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import unnamed.Lap;
import unnamed.MainPresenter;

public class MainScreenTest extends StopwatchTestBase {

    /**
     * Returns a TextView's text by id, as the user would see it.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource the play/pause button shows, taken from Robolectric's record
     * of the resource the drawable was created from.
     */
    private static int icon(MainActivity activity) {
        ImageView button = activity.findViewById(R.id.stopwatchPlayPauseButton);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The state a fresh screen and a reset must both reach: zero time, play icon, and reset, lap
     * and lap section gone.
     */
    private static void assertLaunchState(MainActivity activity) {
        assertEquals("00:00.00", text(activity, R.id.elapsedTimeText));
        assertEquals(R.drawable.ic_play, icon(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.stopwatchResetButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.stopwatchLapButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lapSection).getVisibility());
    }

    @Test
    public void launchShowsZeroWithInjectedPresenter() {
        MainActivity activity = launchMain();
        // The same instance shows that Dagger injected the presenter and onCreate attached the
        // activity as its view.
        assertSame(activity, activity.mPresenter.view);
        assertLaunchState(activity);
    }

    @Test
    public void startRunsTimeAndServiceInForeground() {
        MainActivity activity = launchMain();
        click(activity, R.id.stopwatchPlayPauseButton);
        // The play click asks for the service to start. This obtains that service so its
        // notification can be read.
        StopwatchService service = startRequestedService();
        advance(3_100);

        // After 3100 ms, formatTime gives 00:03.xx.
        assertTrue(text(activity, R.id.elapsedTimeText).startsWith("00:03."));
        assertEquals(R.drawable.ic_pause, icon(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stopwatchResetButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stopwatchLapButton).getVisibility());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Stopwatch", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification shows seconds alone, and this one reads "0", the elapsed time at the
        // start.
        assertEquals("0", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Reset", notification.actions[0].title.toString());
    }

    @Test
    public void pauseStopsTimeAndServiceThenResumeGoesOn() {
        MainActivity activity = launchAndStart();
        advance(3_100);
        click(activity, R.id.stopwatchPlayPauseButton);
        // The extra 100 ms lets a last poll deliver the frozen time before it is captured.
        advance(100);
        String paused = text(activity, R.id.elapsedTimeText);
        advance(5_000);

        // TimeUseCase keeps polling while paused, but elapsedMillis no longer changes.
        assertEquals(paused, text(activity, R.id.elapsedTimeText));
        assertEquals(R.drawable.ic_play, icon(activity));
        // Pausing stops the service as well as the tick.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(StopwatchService.class.getName(), stopped.getComponent().getClassName());

        click(activity, R.id.stopwatchPlayPauseButton);
        advance(1_000);
        // Resuming from about 3.1 s, one more second gives 00:04., not 00:09., so the 5 s pause is
        // not counted.
        assertTrue(text(activity, R.id.elapsedTimeText).startsWith("00:04."));
    }

    @Test
    public void lapAddsRowAndShowsSection() {
        MainActivity activity = launchAndStart();
        advance(2_100);
        click(activity, R.id.stopwatchLapButton);
        // Idling lets RecyclerView lay out the new row after notifyLapsChanged, before the row is
        // read.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.lapSection).getVisibility());
        RecyclerView list = activity.findViewById(R.id.lapsList);
        View row = list.getChildAt(0);
        assertEquals("Lap 1", ((TextView) row.findViewById(R.id.lapNumber)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.lapTime)).getText().toString().startsWith("00:02."));
        // The first lap at about 2.1 s has the same lap time and total, both 00:02.xx.
        assertTrue(((TextView) row.findViewById(R.id.lapTotal)).getText().toString().startsWith("00:02."));
    }

    @Test
    public void resetBringsBackLaunchState() {
        MainActivity activity = launchAndStart();
        advance(2_100);
        click(activity, R.id.stopwatchLapButton);
        // A reset right after a lap must also empty the list and remove the notification.
        click(activity, R.id.stopwatchResetButton);

        assertLaunchState(activity);
        assertTrue(StopwatchService.laps.isEmpty());
        assertTrue(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void rulerFollowsSecondsOfTheMinute() {
        SecondsReulerView ruler = launchAndStart().findViewById(R.id.secondsRuller);
        advance(3_100);
        // 3100 ms falls in second 3.
        assertEquals(3, ruler.getValue());
        advance(60_000);
        // 63100 ms wraps to 63 % 60 = 3 again.
        assertEquals(3, ruler.getValue());
    }

    @Test
    public void reopeningWhileRunningShowsStateTimeAndLaps() {
        MainActivity first = launchAndStart();
        advance(2_100);
        click(first, R.id.stopwatchLapButton);
        advance(1_000);

        // A second activity over the same static state must rebuild state, time and laps from the
        // service, not from the first activity.
        MainActivity reopened = launchMain();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_pause, icon(reopened));
        // 2.1 s before the lap plus 1 s after comes to about 3.1 s.
        assertTrue(text(reopened, R.id.elapsedTimeText).startsWith("00:03."));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.lapSection).getVisibility());
        // One lap was taken, so there is one row.
        assertEquals(1, ((RecyclerView) reopened.findViewById(R.id.lapsList)).getChildCount());
    }

    @Test
    public void menuOpensSettings() {
        MainActivity activity = launchMain();
        // Clicking the settings menu item starts SettingsActivity.
        shadowOf(activity).clickMenuItem(R.id.settings);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void lapTimesLeaveOutThePause() {
        MainActivity activity = launchAndStart();
        advance(2_000);
        // Lap 1 is about 2000 ms, both as lap time and as total.
        click(activity, R.id.stopwatchLapButton);
        advance(1_000);
        click(activity, R.id.stopwatchPlayPauseButton);
        // The 10 s here pass while paused and must not reach the second lap.
        advance(10_000);
        click(activity, R.id.stopwatchPlayPauseButton);
        advance(1_000);
        click(activity, R.id.stopwatchLapButton);

        // The newest lap is first in the list and the oldest last.
        Lap second = StopwatchService.laps.getFirst();
        Lap first = StopwatchService.laps.getLast();
        assertEquals(2, second.number);
        // About 1 s before the pause plus 1 s after. The lower bound allows for a tick that has
        // not yet landed.
        assertTrue(second.lapMillis >= 1_950 && second.lapMillis <= 2_000);
        // The equality is exact, since after lap 1 lapElapsedMillis and elapsedMillis grow by the
        // same deltas.
        assertEquals(first.totalMillis + second.lapMillis, second.totalMillis);
    }

    @Test
    public void elapsedTimeFormat() {
        // Covers zero, minutes with seconds, and hours with hundredths.
        assertEquals("00:00.00", MainPresenter.formatTime(0));
        assertEquals("01:05.00", MainPresenter.formatTime(65_000));
        assertEquals("1:02:05.12", MainPresenter.formatTime(3_725_120));
    }
}
