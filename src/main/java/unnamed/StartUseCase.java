/*
 * Resumes timing by back-dating startMillis, then runs an interval on the computation scheduler
 * whose ticks update StopwatchService's counters on the main thread.
 */
package unnamed;

import com.zenvorix.stopwatch.service.StopwatchService;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * Starts the tick that moves the elapsed time, and the current lap's, on from where they stopped.
 */
public final class StartUseCase extends UseCase {

    public void execute() {
        long interval = StopwatchService.TICK_INTERVAL_MILLIS;
        // Back-dating example: with now at 10000 and 3000 elapsed, startMillis becomes 7000. The
        // next reading continues from 3000, so time spent paused is left out.
        StopwatchService.startMillis = subscribeScheduler.now(TimeUnit.MILLISECONDS) - StopwatchService.elapsedMillis;
        StopwatchService.mStopwatchDisposable = Observable.interval(interval, interval, TimeUnit.MILLISECONDS, subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(tick -> {
                    long elapsed = subscribeScheduler.now(TimeUnit.MILLISECONDS) - StopwatchService.startMillis;
                    // The lap grows by the same delta as the total, so lapElapsedMillis stays
                    // equal to elapsed time since the last lap.
                    StopwatchService.lapElapsedMillis += elapsed - StopwatchService.elapsedMillis;
                    StopwatchService.elapsedMillis = elapsed;
                });
    }
}
