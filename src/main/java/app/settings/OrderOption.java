/*
 * Order options and section headers, each tied to a fixed display string; PRE_ORDER and COMMENT
 * carry an empty string.
 */
package app.settings;

public enum  OrderOption {

    EMPTY_TRUNK("Порожній багажник;"),
    BABY_CHAIR("Дитяче крісло"),
    ANIMAL("Перевіз тварини;"),
    PRE_ORDER(""),
    COMMENT(""),
    EXTRA_OPTION_HEADER("Додаткові послуги"),
    COMMENT_HEADER("Коментар для водія");

    private final String value;

    OrderOption(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
