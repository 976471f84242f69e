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

// Matches a season/episode marker like "S1E5" or "S01 E08" in an episode title.
private val EPISODE_MARKER_REGEX = Regex("""S\d{1,2}\s*E\d{1,2}""", RegexOption.IGNORE_CASE)

/**
 * Case-insensitive match anywhere in the title: "Show s02e10 finale" is true, "Episode 5" is
 * false.
 */
fun SeriesEpisode.hasOwnEpisodeMarker(): Boolean = EPISODE_MARKER_REGEX.containsMatchIn(title)
