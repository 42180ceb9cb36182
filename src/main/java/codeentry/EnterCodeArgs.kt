package codeentry

/**
 * The number the code was sent to, as entered, and whether the change-phone screen asked for it.
 */
data class EnterCodeArgs(val phone: String, val isFromChangePhone: Boolean)
