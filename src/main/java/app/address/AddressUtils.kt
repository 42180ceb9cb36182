/*
 * Helpers for address strings: cleanAddress blanks the receiver when it contains formattedAddress
 * or holds nothing but spaces and digits, and formatShortAddress removes the digits from the last
 * comma-separated part.
 */
package app.address

fun String.cleanAddress(formattedAddress: String): String {
    val orderingAddress = if (contains(formattedAddress)) "" else this

    return orderingAddress.replace(" ", "").replace(Regex("\\d"), "").let {
        if (it != "") orderingAddress else ""
    }
}

fun String.formatShortAddress(): String {
    return try {
        // For example, "Main St, 5, Town 12345" gives "Main St, 5, Town". A single part yields
        // null, and any exception, such as indexing an empty split, also falls back to the
        // receiver.
        val splitParts = split(", ").dropLastWhile { it.isEmpty() }.toTypedArray()
        val formatted = splitParts[splitParts.size - 1]
            .replace(Regex("\\d"), "").trim()

        val splitList = splitParts.toMutableList()
        when {
            splitParts.size > 2 -> {
                splitList.removeAt(splitParts.size - 1)
                splitList.joinToString(", ") + if (formatted != "") ", $formatted" else ""
            }
            splitParts.size > 1 -> {
                splitList.removeAt(splitParts.size - 1)
                splitList.joinToString(", ") + if (formatted != "") ", $formatted" else ""
            }
            else -> null
        }
    } catch (exc: Exception) {
        null
    } ?: this
}
