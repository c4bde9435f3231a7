/*
 * Disposing the interval freezes elapsedMillis and lapElapsedMillis until StartUseCase resumes
 * them.
 */
package unnamed;

import com.zenvorix.stopwatch.service.StopwatchService;

/**
 * Stops the tick; the elapsed time and laps stay.
 */
public final class PauseUseCase extends UseCase {

    public void execute() {
        StopwatchService.mStopwatchDisposable.dispose();
    }
}
