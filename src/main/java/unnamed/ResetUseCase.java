/*
 * Uses the application instance, so the reset does not depend on an activity. The screen updates
 * when the reset event arrives, not here.
 */
package unnamed;

import com.zenvorix.stopwatch.App;
import com.zenvorix.stopwatch.service.StopwatchService;

/**
 * Clears time and laps and stops the service; StopwatchService announces it with a StopwatchResetEvent.
 */
public final class ResetUseCase extends UseCase {

    public void execute() {
        StopwatchService.stop(App.getInstance(), true);
    }
}
