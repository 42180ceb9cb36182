/*
 * Public entry points that forward unchanged to the package-private RangeUtils methods of the same
 * names and arguments.
 */
package ranges;

import androidx.annotation.NonNull;

public final class RangesKt extends RangeUtils {
  
  public static int maxOf(int a, int b) {
    return RangeUtils.maxOf(a, b);
  }

  public static int minOf(int a, int b) {
    return RangeUtils.minOf(a, b);
  }

  @NonNull
  public static IntProgression rangeTo(int a, int b) {
    return RangeUtils.rangeTo(a, b);
  }
}
