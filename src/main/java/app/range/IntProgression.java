/*
 * Describes an arithmetic progression of ints from first toward last by a nonzero step. The
 * constructor moves last onto the nearest value reachable from first. For a positive step it moves
 * down, and for a negative step it moves up. iterator() hands the three stored fields to
 * IntProgressionIterator, which yields boxed Integers.
 */
package app.range;

import java.util.Iterator;

import markers.ReadOnlyMarker;

public abstract class IntProgression implements Iterable, ReadOnlyMarker {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int start, int end, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        // Rejected because the descending case negates the step, and negating Integer.MIN_VALUE
        // overflows back to itself.
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = start;
        // Align the last element so that it is reachable from the first one with the given step.
        if (step > 0) {
            if (start < end) {
                // Both remainders are normalized into [0, step) so negative bounds work; e.g.
                // start 1, end 10, step 4 gives endMod 2, startMod 1, diff 1, so last becomes 9
                // (1, 5, 9).
                int endMod = end % step;
                if (endMod < 0) {
                    endMod += step;
                }
                int startMod = start % step;
                if (startMod < 0) {
                    startMod += step;
                }
                int diff = (endMod - startMod) % step;
                end -= diff < 0 ? diff + step : diff;
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            // Otherwise end is kept: equal bounds give one element, and start < end gives an empty
            // progression.
            if (start > end) {
                int negStep = -step;
                int startMod = start % negStep;
                if (startMod < 0) {
                    startMod += negStep;
                }
                int endMod = end % negStep;
                if (endMod < 0) {
                    endMod += negStep;
                }
                // Example: start 10, end 1, step -4 gives startMod 2, endMod 1, diff 1, so last
                // becomes 2 (10, 6, 2).
                int diff = (startMod - endMod) % negStep;
                end += diff < 0 ? diff + negStep : diff;
            }
        }
        this.last = end;
        this.step = step;
    }

    @Override
    public final Iterator iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }
}
