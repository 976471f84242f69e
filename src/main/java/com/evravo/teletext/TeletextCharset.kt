package com.evravo.teletext

/**
 * 7-bit teletext byte → Unicode, with Nordic character overrides
 * (e.g. `{` → æ, `|` → ø, `}` → å).
 */
object TeletextCharset {
    private val NORDIC_OVERRIDES = mapOf(
        0x40 to 'Ä',
        0x5B to 'Æ',
        0x5C to 'Ø',
        0x5D to 'Å',
        0x5E to 'Ü',
        0x60 to 'ä',
        0x7B to 'æ',
        0x7C to 'ø',
        0x7D to 'å',
        0x7E to 'ü',
    )

    fun toChar(code7: Int): Char {
        // Control codes below 0x20 render as a space.
        if (code7 < 0x20) return ' '
        NORDIC_OVERRIDES[code7]?.let { return it }
        // Codes without an override keep their own code point.
        return code7.toChar()
    }
}
