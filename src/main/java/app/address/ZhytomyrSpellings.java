/*
 * Holds the accepted spellings of one city in an ArrayList, stored by RegionCities under
 * "Житомир". The overrides add type checks and keep ArrayList behaviour.
 */
package app.address;

import java.util.ArrayList;

public final class ZhytomyrSpellings extends ArrayList<String> {
    /**
     * This is the only spelling list with a single entry, identical to its key, so size() is 1 and
     * indexOf("Житомир") is 0.
     */
    ZhytomyrSpellings() {
        add("Житомир");
    }

    /**
     * Returns false for non-String arguments. Otherwise the String overload calls
     * ArrayList.contains, which compares with equals.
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

    @Override
    public final int size() {
        return getSize();
    }
}
