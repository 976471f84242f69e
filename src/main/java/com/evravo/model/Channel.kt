/*
 * Describes one playable channel: required id, name and stream URL, plus optional metadata
 * defaulting to null; Java-serializable.
 */
package com.evravo.model

import java.io.Serializable

data class Channel(
    val id: String,
    val num: Int = 0,
    val name: String,
    val streamUrl: String,
    val logoUrl: String? = null,
    val epgChannelId: String? = null,
    val categoryId: String? = null,
    val extension: String? = null,
    val stalkerCmd: String? = null
) : Serializable
