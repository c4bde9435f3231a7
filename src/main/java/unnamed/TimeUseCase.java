/*
 * Polls StopwatchService.elapsedMillis on every tick instead of being pushed values, so a paused
 * time keeps being emitted unchanged.
 */
package unnamed;

import com.zenvorix.stopwatch.service.StopwatchService;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * Reads the elapsed time now and then every tick.
 */
public final class TimeUseCase extends UseCase {

    public void execute(Object params, TimeObserver observer) {
        // An initial delay of 0 shows the current time as soon as the screen subscribes, then
        // every TICK_INTERVAL_MILLIS.
        subscribe(Observable.interval(0, StopwatchService.TICK_INTERVAL_MILLIS, TimeUnit.MILLISECONDS, subscribeScheduler)
                .map(tick -> StopwatchService.elapsedMillis), observer);
    }
}
