/*
 * Groups a season's number and name with its episode list; Java-serializable.
 */
package com.evravo.model

import java.io.Serializable

data class SeriesSeason(
    val seasonNumber: Int,
    val name: String,
    val episodes: List<SeriesEpisode>
) : Serializable
