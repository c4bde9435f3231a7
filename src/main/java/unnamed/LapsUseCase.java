/*
 * Reads StopwatchService.laps at subscription on the computation scheduler and delivers it once on
 * the main thread.
 */
package unnamed;

import com.zenvorix.stopwatch.service.StopwatchService;

import io.reactivex.Observable;

/**
 * Hands on the stopwatch's list of laps once; later laps go into the same list.
 */
public final class LapsUseCase extends UseCase {

    public void execute(Object params, LapsObserver observer) {
        subscribe(Observable.fromCallable(() -> StopwatchService.laps), observer);
    }
}
