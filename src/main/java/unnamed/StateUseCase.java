/*
 * Reads isRunning once at subscription and emits it on the main thread, so a reopened screen shows
 * the current state.
 */
package unnamed;

import com.zenvorix.stopwatch.service.StopwatchService;

import io.reactivex.Observable;

/**
 * Tells once whether the stopwatch is running.
 */
public final class StateUseCase extends UseCase {

    public void execute(Object params, StateObserver observer) {
        subscribe(Observable.fromCallable(StopwatchService.isRunning::get), observer);
    }
}
