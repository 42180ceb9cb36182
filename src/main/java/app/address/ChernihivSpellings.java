/*
 * Holds the accepted spellings of one city in an ArrayList, stored by RegionCities under
 * "Чернігів". The overrides only filter argument types before deferring to ArrayList.
 */
package app.address;

import java.util.ArrayList;

public final class ChernihivSpellings extends ArrayList<String> {
    /**
     * Insertion order fixes the indexes: "Чернигов" at 0 and "Чернігів" at 1.
     */
    ChernihivSpellings() {
        add("Чернигов");
        add("Чернігів");
    }

    @Override
    public final boolean contains(Object o) {
        if (!(o instanceof String)) {
            return false;
        }
        return contains((String) o);
    }

    public boolean contains(String str) {
        return super.contains(str);
    }

    public int getSize() {
        return super.size();
    }

    @Override
    public final int indexOf(Object o) {
        if (!(o instanceof String)) {
            return -1;
        }
        return indexOf((String) o);
    }

    public int indexOf(String str) {
        return super.indexOf(str);
    }

    public int lastIndexOf(String str) {
        return super.lastIndexOf(str);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof String)) {
            return -1;
        }
        return lastIndexOf((String) o);
    }

    public boolean remove(String str) {
        return super.remove(str);
    }

    /**
     * A non-String argument returns false and leaves the list unchanged. A String removes its
     * first equal entry from the same list that RegionCities hands out, so later getTownCities
     * results shrink too.
     */
    @Override
    public final boolean remove(Object o) {
        if (!(o instanceof String)) {
            return false;
        }
        return remove((String) o);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
