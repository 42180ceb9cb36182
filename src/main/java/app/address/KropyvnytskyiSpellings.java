/*
 * Holds the accepted spellings of one city in an ArrayList, stored by RegionCities under
 * "Кропивницький". The overrides filter argument types and defer to ArrayList.
 */
package app.address;

import java.util.ArrayList;

public final class KropyvnytskyiSpellings extends ArrayList<String> {
    /**
     * Two entries differing only in their last letters; matching is exact, so each must be given
     * as written.
     */
    KropyvnytskyiSpellings() {
        add("Кропивницкий");
        add("Кропивницький");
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
     * A non-String argument leaves the list alone and returns false. A String removes its first
     * equal entry, which changes the list RegionCities holds for this key.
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
