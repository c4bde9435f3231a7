/*
 * The @Inject constructor lets Dagger create it during SettingsActivity's injection. It adds
 * nothing to BasePresenter.
 */
package unnamed;

import javax.inject.Inject;

/**
 * The settings screen's presenter; SettingsActivity handles its rows itself.
 */
public final class SettingsPresenter extends BasePresenter<SettingsView, SettingsController> {

    @Inject
    public SettingsPresenter() {
    }
}
