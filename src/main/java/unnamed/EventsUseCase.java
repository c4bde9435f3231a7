package unnamed;

/**
 * MainActivity subscribes to StopwatchService.eventSubject through its schedulers and disposables.
 */
public final class EventsUseCase extends UseCase {
}
