package com.evravo.model

import java.io.Serializable

/**
 * Must stay Serializable because SeriesSeason serializes its episodes; both stalker fields default
 * to null.
 */
data class SeriesEpisode(
    val id: String,
    val episodeNum: Int,
    val title: String,
    val containerExtension: String,
    val plot: String?,
    val duration: String?,
    val rating: String?,
    val stalkerCmd: String? = null,
    val stalkerSeasonId: String? = null
) : Serializable
