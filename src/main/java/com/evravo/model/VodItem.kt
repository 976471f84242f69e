/*
 * Models one catalogue entry with its stream URL and metadata, and is Serializable for Java object
 * serialization.
 */
package com.evravo.model

import java.io.Serializable

/**
 * Only id, name, streamUrl, categoryId and containerExtension must be non-null; added defaults to
 * 0L.
 */
data class VodItem(
    val id: String,
    val name: String,
    val streamUrl: String,
    val coverUrl: String?,
    val backdropUrl: String?,
    val categoryId: String,
    val rating: String?,
    val plot: String?,
    val genre: String?,
    val year: String?,
    val containerExtension: String,
    val added: Long = 0L,
    val videoQuality: String? = null,
    val director: String? = null,
    val cast: String? = null,
    val duration: String? = null,
    val country: String? = null,
    val ageRating: String? = null,
    val stalkerCmd: String? = null,
    val tmdbId: String? = null,
) : Serializable
