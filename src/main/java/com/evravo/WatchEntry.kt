package com.evravo

/** One row of continue-watching. Cover is optional. */
data class WatchEntry(
    val id: String,
    val name: String,
    val coverUrl: String?,
    val streamUrl: String,
    val ext: String,
    val posMs: Long,
    val durMs: Long,
    val seriesId: String? = null
)
