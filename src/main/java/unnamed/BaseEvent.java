package unnamed;

/**
 * An event that StopwatchService publishes on its eventSubject.
 */
public abstract class BaseEvent {
}
