/*
 * Each subclass implements only onNext and forwards the value to one MainPresenter method. The
 * one-shot sources complete right after their single value, and completion changes nothing on
 * screen.
 */
package unnamed;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands what a use case emits to MainPresenter. The sources read fields in memory and do not fail.
 */
public abstract class PresenterObserver<T> extends DisposableObserver<T> {

    protected final MainPresenter presenter;

    protected PresenterObserver(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
