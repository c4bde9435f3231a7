/*
 * One instance per button maps its index to the matching MainPresenter click handler.
 */
package unnamed;

import android.view.View;

import com.zenvorix.stopwatch.ui.activity.MainActivity;

/**
 * The main screen's buttons: 0 play/pause, 1 reset, 2 lap.
 */
public final class MainClickListener implements View.OnClickListener {

    private final int index;
    private final MainActivity activity;

    public MainClickListener(int index, MainActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                // mPresenter is read at click time, so the activity must have been injected before
                // any click.
                activity.mPresenter.onPlayPauseClicked();
                break;
            case 1:
                activity.mPresenter.onResetClicked();
                break;
            // Any index other than 0 and 1 counts as the lap button.
            default:
                activity.mPresenter.onLapClicked();
        }
    }
}
