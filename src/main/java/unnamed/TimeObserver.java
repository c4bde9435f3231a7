/*
 * Forwards each elapsed time that TimeUseCase emits to MainPresenter.showTime, which sets the text
 * and the ruler.
 */
package unnamed;

public final class TimeObserver extends PresenterObserver<Long> {

    public TimeObserver(MainPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onNext(Long elapsedMillis) {
        presenter.showTime(elapsedMillis);
    }
}
