package unnamed;

/**
 * The settings screen as SettingsPresenter sees it.
 */
public interface SettingsView {
}
