/*
 * Holds an immutable text with a caret index and a caret gravity, and can produce a trimmed copy
 * whose caret stays on the same character; equality and hashing use all three values.
 */
package app.mask

/**
 * String with a caret position and a caret gravity
 */
class CaretString(string: String, caretPosition: Int, caretGravity: CaretGravity) {

    val string: String
    val caretPosition: Int
    val caretGravity: CaretGravity

    enum class CaretGravity {
        FORWARD, BACKWARD
    }

    fun trim(): CaretString {
        val newValue = string.trim()
        // Shifts the caret left by the amount of leading whitespace removed, then clamps it to the
        // trimmed text. For "  ab ", caret 3 becomes 1, caret 0 becomes 0 instead of -2, and caret
        // 5 becomes 2.
        val newCaretPosition = (caretPosition - (string.length - string.trimStart().length)).coerceIn(0, newValue.length)

        return CaretString(newValue, newCaretPosition, caretGravity)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaretString) return false

        if (string != other.string) return false
        if (caretPosition != other.caretPosition) return false
        if (caretGravity != other.caretGravity) return false

        return true
    }

    override fun hashCode(): Int {
        var result = string.hashCode()
        result = 31 * result + caretPosition
        result = 31 * result + caretGravity.hashCode()
        return result
    }

    override fun toString(): String {
        return "CaretString(string=$string, caretPosition=$caretPosition, caretGravity=$caretGravity)"
    }

    init {
        this.string = string
        this.caretPosition = caretPosition
        this.caretGravity = caretGravity
    }
}
