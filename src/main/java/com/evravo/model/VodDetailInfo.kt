/*
 * Holds optional detail metadata for one title; every field is nullable, and tmdbId and
 * backdropUrl default to null.
 */
package com.evravo.model

data class VodDetailInfo(
    val director: String?,
    val cast: String?,
    val duration: String?,
    val country: String?,
    val ageRating: String?,
    val videoWidth: Int?,
    val videoHeight: Int?,
    val plot: String?,
    val genre: String?,
    val rating: String?,
    val tmdbId: String? = null,
    val backdropUrl: String? = null
)
