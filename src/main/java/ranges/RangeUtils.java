/*
 * Integer max, min and a step-1 closed progression; on ties, maxOf and minOf return the first
 * argument.
 */
package ranges;

class RangeUtils extends RangesBase {
  public static int maxOf(int a, int b) {
    return a >= b ? a : b;
  }

  public static int minOf(int a, int b) {
    return a <= b ? a : b;
  }

  public static IntProgression rangeTo(int start, int endInclusive) {
    return IntProgression.Companion.fromClosedRange(start, endInclusive, 1);
  }
}
