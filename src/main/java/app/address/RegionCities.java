/*
 * Maps each supported city key to the list object holding that city's spellings, filled once with
 * 13 entries. AppPrefs builds one per instance and looks up the saved town by exact key. The
 * overrides keep HashMap behaviour and turn wrong-typed arguments into false.
 */
package app.address;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Known spellings of each supported city, keyed by city name.
public final class RegionCities extends HashMap<String, List<String>> {
    /**
     * Every key also appears in its own list; for example, "Кременчук" maps to a list holding
     * "Кременчуг" and "Кременчук".
     */
    RegionCities() {
        put("Біла Церква", new BilaTserkvaSpellings());
        put("Бердичів", new BerdychivSpellings());
        put("Дніпро", new DniproSpellings());
        put("Житомир", new ZhytomyrSpellings());
        put("Запоріжжя", new ZaporizhzhiaSpellings());
        put("Кам'янське", new KamianskeSpellings());
        put("Кременчук", new KremenchukSpellings());
        put("Кривий Ріг", new KryvyiRihSpellings());
        put("Кропивницький", new KropyvnytskyiSpellings());
        put("Маріуполь", new MariupolSpellings());
        put("Одеса", new OdesaSpellings());
        put("Харків", new KharkivSpellings());
        put("Чернігів", new ChernihivSpellings());
    }

    public boolean containsKey(String key) {
        return super.containsKey(key);
    }

    public boolean containsValue(List<String> value) {
        return super.containsValue(value);
    }

    /**
     * A non-String key returns false. The cast selects the String overload, which defers to
     * HashMap, so there is no recursion.
     */
    @Override
    public final boolean containsKey(Object key) {
        if (!(key instanceof String)) {
            return false;
        }
        return containsKey((String) key);
    }

    /**
     * List equality compares elements in order, so any List with the same spellings matches a
     * stored value, whatever its class.
     */
    @Override
    public final boolean containsValue(Object value) {
        if (!(value instanceof List)) {
            return false;
        }
        return containsValue((List) value);
    }

    public Set<Map.Entry<String, List<String>>> getEntries() {
        return super.entrySet();
    }

    @Override
    public final Set<Map.Entry<String, List<String>>> entrySet() {
        return getEntries();
    }

    public Set<String> getKeys() {
        return super.keySet();
    }

    public int getSize() {
        return super.size();
    }

    public Collection<List<String>> getValues() {
        return super.values();
    }

    public boolean remove(String key, List<String> value) {
        return super.remove(key, value);
    }

    @Override
    public final Set<String> keySet() {
        return getKeys();
    }

    /**
     * Removes an entry only when both types fit and the key maps to an equal list. remove("Одеса",
     * a list of "Одесса" then "Одеса") succeeds, while the reversed list does not.
     */
    @Override
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        if (!(value instanceof List)) {
            return false;
        }
        return remove((String) key, (List) value);
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final Collection<List<String>> values() {
        return getValues();
    }
}
