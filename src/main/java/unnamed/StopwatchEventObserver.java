/*
 * Receives StopwatchService's events and acts only on StopwatchResetEvent, refreshing the screen
 * through onStopwatchReset. Other BaseEvent types are ignored.
 */
package unnamed;

public final class StopwatchEventObserver extends PresenterObserver<BaseEvent> {

    public StopwatchEventObserver(MainPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onNext(BaseEvent event) {
        if (event instanceof StopwatchResetEvent) {
            presenter.onStopwatchReset();
        }
    }
}
