/*
 * Keeps one instance of each use case and turns their results and the buttons' clicks into
 * MainView calls. It starts and stops the service through MainServiceController. The observers
 * call showTime, showState, showLaps and onStopwatchReset on the main thread. The click handlers
 * act on StopwatchService's static state directly and then update the view. view and controller
 * must be attached before any of these run.
 */
package unnamed;

import com.zenvorix.stopwatch.service.StopwatchService;

import java.util.LinkedList;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Drives the stopwatch screen from StopwatchService's state and the buttons' clicks.
 */
public final class MainPresenter extends BasePresenter<MainView, MainServiceController> {

    /**
     * Each use case keeps its own disposables, so a subscription made through one ends through
     * that one.
     */
    public final EventsUseCase eventsUseCase = new EventsUseCase();
    public final StartUseCase startUseCase = new StartUseCase();
    public final PauseUseCase pauseUseCase = new PauseUseCase();
    public final ResetUseCase resetUseCase = new ResetUseCase();
    public final StateUseCase stateUseCase = new StateUseCase();
    public final LapUseCase lapUseCase = new LapUseCase();
    public final LapsUseCase lapsUseCase = new LapsUseCase();
    public final TimeUseCase timeUseCase = new TimeUseCase();

    @Inject
    public MainPresenter() {
    }

    /**
     * Minutes, seconds and hundredths, with hours in front once there are any: 3725120 ms gives
     * "1:02:05.12", 65000 ms "01:05.00".
     */
    public static String formatTime(long millis) {
        // Integer division truncates. For 3725120 ms: hours are 1, minutes 62 % 60 = 2, seconds
        // 3725 % 60 = 5, hundredths 372512 % 100 = 12.
        long hours = millis / 3600000L;
        long minutes = millis / 60000L % 60;
        long seconds = millis / 1000L % 60;
        long hundredths = millis / 10L % 100;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale.
            return String.format(Locale.US, "%d:%02d:%02d.%02d", hours, minutes, seconds, hundredths);
        }
        return String.format(Locale.US, "%02d:%02d.%02d", minutes, seconds, hundredths);
    }

    /** A running stopwatch is paused and its service stopped; any other starts from where it stopped. */
    public void onPlayPauseClicked() {
        // The branch follows the state before this click.
        if (StopwatchService.isRunning.get()) {
            pauseUseCase.execute();
            controller.stopStopwatchService();
        } else {
            startUseCase.execute();
            controller.startStopwatchService();
        }
        showState(StopwatchService.isRunning.get());
    }

    public void onResetClicked() {
        // Only starts the reset. The screen changes later, in onStopwatchReset, when the service
        // publishes its StopwatchResetEvent.
        resetUseCase.execute();
    }

    public void onLapClicked() {
        // The lap goes into the shared list before the view is notified, so the adapter sees it.
        // The section is shown unconditionally because the list now holds at least one lap.
        lapUseCase.execute();
        view.showLapSection();
        view.notifyLapsChanged();
    }

    /** Reset and lap buttons show once there is time to reset; the play button shows what a click does. */
    public void showState(boolean running) {
        if (running) {
            view.showPauseIcon();
        } else {
            view.showPlayIcon();
        }
        // A paused stopwatch with time on it keeps reset and lap visible. Stopped at 0 ms, both
        // hide as at launch.
        if (running || StopwatchService.elapsedMillis > 0) {
            view.showResetButton();
            view.showLapButton();
        } else {
            view.hideResetButton();
            view.hideLapButton();
        }
    }

    public void showLaps(LinkedList<Lap> laps) {
        // The view receives the service's own list, and an empty one hides the section.
        view.showLaps(laps);
        if (laps.isEmpty()) {
            view.hideLapSection();
        } else {
            view.showLapSection();
        }
    }

    public void showTime(long millis) {
        view.showElapsedTime(formatTime(millis));
        // The second of the minute drives the ruler: 63100 ms gives 63 % 60 = 3.
        view.setSeconds((int) (millis / 1000L % 60));
    }

    /** The reset event comes before the service stops, so the state shown is the stopped one. */
    public void onStopwatchReset() {
        showState(false);
        // The service has emptied the shared list, so the adapter is notified as well. The time
        // shown is whatever elapsedMillis holds after the reset.
        view.hideLapSection();
        view.notifyLapsChanged();
        showTime(StopwatchService.elapsedMillis);
    }
}
