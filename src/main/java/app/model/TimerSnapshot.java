/*
 * Mutable holder of a state code, a total and a cursor.
 */
package app.model;

public final class TimerSnapshot {
    public int state;
    public long total;
    public long cursor;
}
