/*
 * Holds the accepted spellings of one city in an ArrayList, stored by RegionCities under
 * "Кременчук". The overrides add type checks before deferring to ArrayList.
 */
package app.address;

import java.util.ArrayList;

public final class KremenchukSpellings extends ArrayList<String> {
    /**
     * Two entries; the second is the RegionCities key.
     */
    KremenchukSpellings() {
        add("Кременчуг");
        add("Кременчук");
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

    /**
     * Returns -1 for a non-String argument. For a String it returns the first equal position, e.g.
     * 0 for "Кременчуг" and 1 for "Кременчук".
     */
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
