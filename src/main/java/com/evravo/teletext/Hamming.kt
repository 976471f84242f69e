package com.evravo.teletext

/**
 * Hamming 8/4 decoding and bit helpers for teletext packets.
 */
object Hamming {
    private val HAM_8_4 = IntArray(256) { decodeHamming84Slow(it) }

    /** Decode an 8/4 Hamming byte; uncorrectable values decode to 0. */
    fun decode84(rawByte: Int): Int {
        val v = HAM_8_4[rawByte and 0xFF]
        return if (v < 0) 0 else v
    }

    private fun decodeHamming84Slow(byte: Int): Int {
        var ret = byte and 0xFF
        // Teletext checks odd parity, so each sum is inverted: 1 marks a failed check.
        val c1 = 1 xor (ret and 1) xor
            ((ret shr 1) and 1) xor
            ((ret shr 5) and 1) xor
            ((ret shr 7) and 1)
        val c2 = 1 xor ((ret shr 2) and 1) xor
            ((ret shr 1) and 1) xor
            ((ret shr 3) and 1) xor
            ((ret shr 7) and 1)
        val c4 = 1 xor ((ret shr 4) and 1) xor
            ((ret shr 1) and 1) xor
            ((ret shr 3) and 1) xor
            ((ret shr 5) and 1)
        // Syndrome values 0, 1, 2 and 4 leave the data bits as they are; 3, 5, 6 and 7 each flip
        // one data bit.
        val c = c1 or (c2 shl 1) or (c4 shl 2)
        when (c) {
            0, 1, 2, 4 -> Unit
            7 -> ret = ret xor (1 shl 1)
            6 -> ret = ret xor (1 shl 3)
            5 -> ret = ret xor (1 shl 5)
            3 -> ret = ret xor (1 shl 7)
            else -> return -1
        }
        // Data bits sit at positions 1, 3, 5 and 7 and are packed into bits 0–3; e.g. 0x02 decodes
        // to 1.
        return ((ret shr 1) and 1) or
            ((ret shr 2) and 0x2) or
            ((ret shr 3) and 0x4) or
            ((ret shr 4) and 0x8)
    }

    /** Reverse bit order in one byte. */
    fun bitReverse8(value: Int): Int {
        var v = value and 0xFF
        // Swaps nibbles, then bit pairs, then single bits; e.g. 0x01 becomes 0x80.
        v = ((v and 0xF) shl 4) or ((v and 0xF0) shr 4)
        v = ((v and 0x33) shl 2) or ((v and 0xCC) shr 2)
        v = ((v and 0x55) shl 1) or ((v and 0xAA) shr 1)
        return v and 0xFF
    }

    /** Strip the parity bit from a teletext character byte. */
    fun decodeParity(byte: Int): Int = byte and 0x7F
}
