/*
 * MainPresenter calls start after a play click and stop after a pause click.
 */
package unnamed;

/**
 * Starts and stops StopwatchService for MainPresenter.
 */
public interface MainServiceController {

    void startStopwatchService();

    void stopStopwatchService();
}
