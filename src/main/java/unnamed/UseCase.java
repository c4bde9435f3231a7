/*
 * Base for the use cases. subscribe runs a source on the computation scheduler, delivers on the
 * Android main thread, and adds the observer to disposables, so disposing or clearing disposables
 * ends every subscription made through it.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs its work on subscribeScheduler and hands results to the main thread; what it subscribes ends
 * with disposables.
 */
public class UseCase {

    public final CompositeDisposable disposables = new CompositeDisposable();

    public final Scheduler subscribeScheduler = Schedulers.computation();

    public final Scheduler observeScheduler = AndroidSchedulers.mainThread();

    protected final <T> void subscribe(Observable<T> source, DisposableObserver<T> observer) {
        // subscribeWith returns the observer itself, which is a Disposable, so it can be
        // collected.
        disposables.add(source.subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribeWith(observer));
    }
}
