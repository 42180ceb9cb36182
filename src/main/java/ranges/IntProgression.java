/*
 * Stores the first element, the step and a last element that lastElement computes once in the
 * constructor; iteration, emptiness and the Companion factory all work from those three values.
 */
package ranges;

import java.util.Iterator;

/**
 * Arithmetic progression from first towards last by a non-zero step. last is stored as the last
 * element actually reached, e.g. first 1, bound 6, step 2 gives 1, 3, 5 with last 5.
 */
public class IntProgression implements Iterable<Integer> {
    public static final Companion Companion = new Companion();

    private final int first;
    private final int last;
    private final int step;

    IntProgression(int start, int endInclusive, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        // lastElement negates a negative step, and negating Integer.MIN_VALUE overflows.
        if (step == Integer.MIN_VALUE) throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    public final int getFirst() {
        return first;
    }

    public final int getLast() {
        return last;
    }

    public final int getStep() {
        return step;
    }

    public boolean isEmpty() {
        // With the start past the bound, lastElement keeps the bound itself: first 5, bound 1,
        // step 2 stores last 1, so first > last marks it empty.
        return step > 0 ? first > last : first < last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntRangeIterator(first, last, step);
    }

    /**
     * Java's % keeps the dividend's sign; adding b moves it into 0..b-1, e.g. mod(-3, 5) is -3 + 5
     * = 2.
     */
    private static int mod(int a, int b) {
        int mod = a % b;
        return mod >= 0 ? mod : mod + b;
    }

    private static int differenceModulo(int a, int b, int c) {
        // Works from each operand's residue, so the subtraction stays within -(c-1)..c-1 and can't
        // overflow.
        return mod(mod(a, c) - mod(b, c), c);
    }

    private static int lastElement(int start, int end, int step) {
        // Trace first 1, bound 6, step 2: differenceModulo(6, 1, 2) = mod(0 - 1, 2) = 1, so last
        // is 6 - 1 = 5.
        if (step > 0) return start >= end ? end : end - differenceModulo(end, start, step);
        // A negative step mirrors this: first 6, bound 1, step -2 gives differenceModulo(6, 1, 2)
        // = 1 and last 1 + 1 = 2.
        return start <= end ? end : end + differenceModulo(start, end, -step);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The constructor is package-private, so code outside the package builds progressions only
         * through this factory.
         */
        public IntProgression fromClosedRange(int rangeStart, int rangeEnd, int step) {
            return new IntProgression(rangeStart, rangeEnd, step);
        }
    }
}
