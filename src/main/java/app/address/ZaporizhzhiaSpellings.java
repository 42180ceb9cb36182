/*
 * Holds the accepted spellings of one city in an ArrayList, stored by RegionCities under
 * "Запоріжжя". The overrides add type checks before deferring to ArrayList.
 */
package app.address;

import java.util.ArrayList;

public final class ZaporizhzhiaSpellings extends ArrayList<String> {
    /**
     * Two entries; the RegionCities key is the second, at index 1.
     */
    ZaporizhzhiaSpellings() {
        add("Запорожье");
        add("Запоріжжя");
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
     * A non-String argument returns false with no change. A String removes its first equal entry
     * from the list that RegionCities hands to callers.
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
