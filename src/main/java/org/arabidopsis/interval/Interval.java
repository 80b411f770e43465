package org.arabidopsis.interval;

/**
 * A closed range of whole numbers, low to high, carrying a note.
 */
public class Interval {

    public final int low;
    public final int high;
    public final float note;

    public Interval(int low, int high, float note) {
        this.low = low;
        this.high = high;
        this.note = note;
    }

    boolean overlaps(Interval other) {
        return low <= other.high && other.low <= high;
    }
}
