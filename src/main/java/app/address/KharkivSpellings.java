/*
 * Holds the accepted spellings of one city in an ArrayList, stored by RegionCities under "Харків".
 * The overrides add type checks and keep ArrayList behaviour.
 */
package app.address;

import java.util.ArrayList;

public final class KharkivSpellings extends ArrayList<String> {
    /**
     * Two entries in fixed order: "Харьков" at 0 and "Харків" at 1.
     */
    KharkivSpellings() {
        add("Харьков");
        add("Харків");
    }

    /**
     * A non-String argument returns false at once. Otherwise the String overload runs ArrayList's
     * equals-based search.
     */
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

    @Override
    public final boolean remove(Object o) {
        if (!(o instanceof String)) {
            return false;
        }
        return remove((String) o);
    }

    /**
     * Delegates to getSize, which returns the ArrayList count of 2 unless entries are added or
     * removed.
     */
    @Override
    public final int size() {
        return getSize();
    }
}
