/*
 * Orders TripDetails by sort index, highest first, by negating both indices before an ascending
 * comparison; used to sort services.
 */
package app.booking;

import app.address2.TripDetails;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ValueDescComparator<T> implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        int v1 = -((TripDetails) o1).getSortIndex();
        int v2 = -((TripDetails) o2).getSortIndex();
        return ComparisonsKt.compareValues(v1, v2);
    }
}
