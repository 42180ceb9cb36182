/*
 * Value object for one mask notation: a character, an optional set of characters and an optional
 * flag, compared and hashed field by field.
 */
package app.mask;

import kotlin.jvm.internal.Intrinsics;

public final class Notation {
    private char character;
    private String characterSet;
    private boolean optional;

    public final char getCharacter() {
        return this.character;
    }

    public final String getCharacterSet() {
        return this.characterSet;
    }

    public final boolean isOptional() {
        return this.optional;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Notation) {
                Notation notation = (Notation) other;
                // Equal only when character, characterSet and optional all match; two null
                // character sets count as equal.
                if (!(this.character == notation.character) || !Intrinsics.areEqual(this.characterSet, notation.characterSet) || !(this.optional == notation.optional)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: character 'a' (97), a null set and optional true give (97 * 31 + 0) * 31 + 1 =
        // 93218.
        int result = this.character * 31;
        String str = this.characterSet;
        int i = this.optional ? 1 : 0;
        return ((result + (str != null ? str.hashCode() : 0)) * 31) + i;
    }

    @Override
    public String toString() {
        return "Notation(character=" + this.character + ", characterSet=" + this.characterSet + ", isOptional=" + this.optional + ")";
    }
}
