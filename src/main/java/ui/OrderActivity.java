package ui;

/**
 * A screen that finishes with a result: the value goes back under the key.
 */
public interface OrderActivity {
    void returnResult(String key, String value);
}
