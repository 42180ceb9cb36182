/*
 * Walks from first toward last in steps of step and stops only when next equals last exactly, so
 * last must be first plus a whole number of steps. For 1, 3, 1 it yields 1, 2, 3. For 3, 1, 1
 * hasNext is false at once and nextInt throws NoSuchElementException.
 */
package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    private final int step;
    private final int last;
    private boolean hasNextFlag;
    private int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean hasElements = true;
        if (step > 0 ? first > last : first < last) {
            hasElements = false;
        }
        this.hasNextFlag = hasElements;
        this.next = !hasElements ? last : first;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        if (value == this.last) {
            if (!this.hasNextFlag) {
                throw new NoSuchElementException();
            }
            this.hasNextFlag = false;
        } else {
            this.next = value + this.step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNextFlag;
    }
}
