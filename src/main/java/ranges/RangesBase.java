package ranges;

/**
 * Common base of the range helpers; RangeUtils and RangesKt add the static functions.
 */
abstract class RangesBase {
}
