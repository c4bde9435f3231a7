/*
 * Records a lap from StopwatchService's static counters, then zeroes the lap counter so the next
 * lap counts only later ticks.
 */
package unnamed;

import com.zenvorix.stopwatch.service.StopwatchService;

/**
 * Ends the current lap: it goes first in the list, and the next lap starts at zero.
 */
public final class LapUseCase extends UseCase {

    public void execute() {
        // The number is the list size plus one, giving 1, 2, 3 until a reset empties the list.
        StopwatchService.laps.addFirst(new Lap(StopwatchService.laps.size() + 1,
                StopwatchService.lapElapsedMillis, StopwatchService.elapsedMillis));
        StopwatchService.lapElapsedMillis = 0L;
    }
}
