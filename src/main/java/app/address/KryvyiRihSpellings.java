/*
 * Holds the accepted spellings of one city in an ArrayList, stored by RegionCities under "Кривий
 * Ріг". The overrides add type checks before calling ArrayList.
 */
package app.address;

import java.util.ArrayList;

public final class KryvyiRihSpellings extends ArrayList<String> {
    /**
     * Two entries, each with a space; a spelling without the space matches neither.
     */
    KryvyiRihSpellings() {
        add("Кривой Рог");
        add("Кривий Ріг");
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

    /**
     * Non-String arguments give -1. A String goes to the typed overload, which searches from the
     * end; with no duplicates it equals indexOf.
     */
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

    @Override
    public final int size() {
        return getSize();
    }
}
