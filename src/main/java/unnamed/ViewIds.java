/*
 * Non-instantiable holder of R.id values for both screens. Each constant equals the generated id
 * of the same name, so findViewById finds the same view with either.
 */
package unnamed;

import com.zenvorix.stopwatch.R;

/**
 * The view ids that MainActivity and SettingsActivity look up.
 */
public final class ViewIds {

    /**
     * The stopwatch controls and display come first, then the lap views and the main banner, then
     * the settings rows and banner.
     */
    public static final int stopwatchPlayPauseButton = R.id.stopwatchPlayPauseButton;
    public static final int stopwatchResetButton = R.id.stopwatchResetButton;
    public static final int stopwatchLapButton = R.id.stopwatchLapButton;
    public static final int elapsedTimeText = R.id.elapsedTimeText;
    public static final int secondsRuller = R.id.secondsRuller;
    public static final int lapSection = R.id.lapSection;
    public static final int lapsList = R.id.lapsList;
    public static final int mainAdView = R.id.mainAdView;
    public static final int moreAppsButton = R.id.moreAppsButton;
    public static final int adsSettingsButton = R.id.adsSettingsButton;
    public static final int shareAppButton = R.id.shareAppButton;
    public static final int settingsAdView = R.id.settingsAdView;

    private ViewIds() {
    }
}
