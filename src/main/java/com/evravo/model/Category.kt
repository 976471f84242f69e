/*
 * Serializable category record; parentId defaults to 0 when not given.
 */
package com.evravo.model

import java.io.Serializable

data class Category(
    val id: String,
    val name: String,
    val parentId: Int = 0
) : Serializable
