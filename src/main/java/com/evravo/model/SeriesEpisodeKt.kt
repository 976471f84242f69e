@file:JvmName("SeriesEpisodeKt")

package com.evravo.model

// Matches a season/episode marker like "S1E5" or "S01 E08" in an episode title.
private val EPISODE_MARKER_REGEX = Regex("""S\d{1,2}\s*E\d{1,2}""", RegexOption.IGNORE_CASE)

/**
 * Case-insensitive match anywhere in the title: "Show s02e10 finale" is true, "Episode 5" is
 * false.
 */
fun SeriesEpisode.hasOwnEpisodeMarker(): Boolean = EPISODE_MARKER_REGEX.containsMatchIn(title)
