package unnamed;

/**
 * The settings screen's controller as SettingsPresenter sees it.
 */
public interface SettingsController {
}
