/*
 * Calls come from MainPresenter on the main thread. setSeconds takes 0–59 and showElapsedTime an
 * already formatted string, so the view does no arithmetic.
 */
package unnamed;

import java.util.LinkedList;

/**
 * The stopwatch screen as MainPresenter drives it.
 */
public interface MainView {

    void setSeconds(int currentSeconds);

    void hideResetButton();

    void showResetButton();

    void hideLapButton();

    void showLapButton();

    void showPauseIcon();

    void hideLapSection();

    void showLapSection();

    void showPlayIcon();

    void showElapsedTime(String stopwatchText);

    void showLaps(LinkedList<Lap> laps);

    void notifyLapsChanged();
}
