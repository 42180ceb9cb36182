/*
 * Holds the accepted spellings of one city in an ArrayList, stored by RegionCities under "Дніпро".
 * The overrides add type checks and keep ArrayList behaviour.
 */
package app.address;

import java.util.ArrayList;

public final class DniproSpellings extends ArrayList<String> {
    /**
     * Four entries; the RegionCities key "Дніпро" sits at index 2. A saved town of
     * "Днепропетровск" is not a key, so getTownCities returns null for it even though it is listed
     * here.
     */
    DniproSpellings() {
        add("Днепр");
        add("Днепропетровск");
        add("Дніпро");
        add("Дніпропетровськ");
    }

    /**
     * Non-String arguments yield false; the cast selects the String overload, which calls
     * ArrayList.contains, so there is no recursion.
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
