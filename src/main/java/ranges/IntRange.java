/*
 * Closed integer range with step 1 in which all empty cases, where first is above last, count as
 * equal. For example, 5..1 equals 1..0 and both hash to -1, which keeps hashCode consistent with
 * equals; toString still prints the stored bounds.
 */
package ranges;

import androidx.annotation.NonNull;

public final class IntRange extends IntProgression {
  // An empty range is built once when the class loads and then discarded.
  static {
    new IntRange(1, 0);
  }

  public IntRange(int first, int last) {
    super(first, last, 1);
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof IntRange) {
      if (isEmpty() && ((IntRange) other).isEmpty()) return true;
      return getFirst() == ((IntRange) other).getFirst() && getLast() == ((IntRange) other).getLast();
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (isEmpty()) return -1;
    return 31 * getFirst() + getLast();
  }

  @Override
  public boolean isEmpty() {
    return getFirst() > getLast();
  }

  @NonNull
  @Override
  public String toString() {
    return getFirst() + ".." + getLast();
  }
}
