/*
 * A saved payment card: its recurring token, type, masked number, BIN and a selection flag held as
 * an int. toContentValues gives it as a row of column values, and getFormattedMasked gives a
 * display form. The four string fields are final and must be non-null at construction; only the
 * selection flag can change.
 */
package app.order;

import android.content.ContentValues;

import kotlin.jvm.internal.Intrinsics;

public final class SavedCard {
    private final String bin;
    private final String masked;
    private final String recToken;
    private int selected;
    private final String type;

    public SavedCard(String recToken, String type, String masked, String bin, int selected) {
        Intrinsics.checkNotNullParameter(recToken, "recToken");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(masked, "masked");
        Intrinsics.checkNotNullParameter(bin, "bin");
        this.recToken = recToken;
        this.type = type;
        this.masked = masked;
        this.bin = bin;
        this.selected = selected;
    }

    public final String getBin() {
        return this.bin;
    }

    public final String getMasked() {
        return this.masked;
    }

    public final String getRecToken() {
        return this.recToken;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Selected only when the flag is exactly 1; 0 or any other value means not selected.
     */
    public final boolean isSelected() {
        return this.selected == 1;
    }

    /**
     * True for any non-empty token; the constructor already rejects null.
     */
    public final boolean hasRecToken() {
        return this.recToken.length() > 0;
    }

    public final void setSelected(int i) {
        this.selected = i;
    }

    /**
     * The selection flag is stored as its raw int, not as a boolean.
     */
    public final ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("rec_token", this.recToken);
        cv.put("card_type", this.type);
        cv.put("masked_card", this.masked);
        cv.put("card_bin", this.bin);
        cv.put("selected", Integer.valueOf(this.selected));
        return cv;
    }

    public final String getFormattedMasked() {
        // Example: "1234XXXXXXXX5678" becomes "1234    ••••    ••••    5678    ", with four spaces
        // after every full group, including the last. A final group shorter than four gets no
        // spaces.
        String str = this.masked;
        // Space out groups of four and show masked digits as bullets
        return kotlin.text.StringsKt.replace(new kotlin.text.Regex("(.{4})").replace(str, "$1    "), "X", "•", false);
    }
}
