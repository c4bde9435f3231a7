package unnamed;

/**
 * Published by StopwatchService.reset once time and laps are cleared.
 */
public final class StopwatchResetEvent extends BaseEvent {
}
