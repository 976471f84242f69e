/*
 * One guide entry with title, start and end values, and optional description.
 */
package com.evravo.model

data class EpgItem(
    val title: String,
    val start: Long,
    val end: Long,
    val description: String = ""
)
