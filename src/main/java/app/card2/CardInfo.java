/*
 * Read-only view of a card's BIN, type, formatted number and token.
 */
package app.card2;

public interface CardInfo {
    String getBin();
    String getType();
    String getFormattedNumber();
    String getToken();
}
