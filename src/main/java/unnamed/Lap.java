/*
 * Immutable record built by LapUseCase. Numbers count from 1, and totalMillis minus lapMillis
 * gives the previous lap's total.
 */
package unnamed;

/**
 * One lap: its number, its own time and the total elapsed time when it was taken, in milliseconds.
 */
public final class Lap {

    public final int number;
    public final long lapMillis;
    public final long totalMillis;

    public Lap(int number, long lapMillis, long totalMillis) {
        this.number = number;
        this.lapMillis = lapMillis;
        this.totalMillis = totalMillis;
    }
}
