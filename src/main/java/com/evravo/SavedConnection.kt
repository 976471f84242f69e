package com.evravo

/**
 * One saved server connection.
 *
 * [name] is a user-friendly label (optional). When empty, one is derived from
 * the URL so the connections screen always has something readable.
 *
 * [type] selects the protocol:
 *   - "mac"      : MAC mode (uses [mac])
 *   - "tvheadend": TVHeadend (uses [user])
 *   - anything else: user/pass credentials (uses [user] + [pass])
 */
data class SavedConnection(
    val url: String,
    /** "mac" | "tvheadend" | credentials */
    val type: String,
    val user: String = "",
    val pass: String = "",
    val mac:  String = "",
    val name: String = "",
    /** Expiry date, may be null */
    val expDate: String? = null
) {
    /** Display label — falls back to the URL without scheme and trailing slashes when no friendly name is set. */
    val displayName: String
        get() = name.takeIf { it.isNotEmpty() }
            ?: url.removePrefix("http://").removePrefix("https://").trimEnd('/')

    /** Small subtitle text — mode + identifier, with "–" when the identifier is empty. */
    val typeName: String
        get() = when (type) {
            "mac"       -> "MAC · ${mac.uppercase().ifEmpty { "–" }}"
            "tvheadend" -> "TVHeadend · ${user.ifEmpty { "–" }}"
            else         -> "Credentials · ${user.ifEmpty { "–" }}"
        }

    /**
     * Short mode label without the identifier. As in typeName, any type other than "mac" or
     * "tvheadend" is treated as credentials.
     */
    val typeLabel: String
        get() = when (type) {
            "mac"       -> "MAC"
            "tvheadend" -> "TVHeadend"
            else         -> "User/Pass"
        }
}
