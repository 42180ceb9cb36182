/*
 * Checks iteration over inclusive int ranges, equality between empty ranges, and clamping with
 * minOf and maxOf.
 */
package ranges;

import static org.junit.Assert.*;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class IntRangeTest {
    @Test
    public void iteratesAndCoerces() {
        List<Integer> seen = new ArrayList<>();
        for (int i : RangesKt.rangeTo(2, 5)) seen.add(i);
        for (int i : new IntRange(7, 7)) seen.add(i);
        assertEquals("[2, 3, 4, 5, 7]", seen.toString());
        // Both ranges are empty because start is above end, so they compare equal.
        assertEquals(new IntRange(5, 1), new IntRange(1, 0));
        assertEquals(10, RangesKt.maxOf(RangesKt.minOf(42, 10), 0));
    }
}
