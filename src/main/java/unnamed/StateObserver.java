/*
 * Forwards the emitted running flag to MainPresenter.showState, which sets the icon and button
 * visibility.
 */
package unnamed;

public final class StateObserver extends PresenterObserver<Boolean> {

    public StateObserver(MainPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onNext(Boolean running) {
        presenter.showState(running);
    }
}
