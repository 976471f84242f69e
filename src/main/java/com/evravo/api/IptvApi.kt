/*
 * Connects to the back ends behind the three session types that its login methods create, and
 * turns their JSON or M3U replies into the app's channel, category, VOD, series and EPG models. A
 * login method returns a Session, and its type ("credentials", "mac" or "tvheadend") picks the URL
 * scheme and parser in most fetch methods. Credential sessions call player_api.php with the user
 * and password in the query string, through getJson. Mac sessions call portal.php with a token, a
 * cookie and box-style headers, through stalkerGet, and long portal lists are read page by page.
 * EPG results go into EpgRepository, and TMDB lookups add series and backdrop details, with caches
 * that last as long as the instance.
 */
package com.evravo.api

import android.util.Base64
import android.util.Log

import com.evravo.epg.EpgRepository
import com.evravo.epg.XmltvParser
import com.evravo.model.Category
import com.evravo.model.Channel
import com.evravo.model.EpgItem
import com.evravo.model.SeriesEpisode
import com.evravo.model.SeriesSeason
import com.evravo.model.Session
import com.evravo.model.VodDetailInfo
import com.evravo.model.VodItem

import java.io.File
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONArray
import org.json.JSONObject

/**
 * Instances keep state between calls: the last portal reply and the TMDB caches and debug map.
 * Every network call uses a blocking execute(), so each public method holds the calling thread
 * until its requests finish.
 */
class IptvApi {

    /**
     * One client is shared by all requests. It allows 15 s to connect and 30 s per read, and it
     * follows redirects, including redirects between http and https.
     */
    private val client: OkHttpClient
    /**
     * Sent as User-Agent on the MAC handshake and on every stalkerGet request.
     */
    private val magUa =
        "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) " +
        "MAG200 stbapp ver: 2 rev: 250 Safari/533.3"

    init {
        client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .addInterceptor(Interceptor { chain -> chain.proceed(chain.request()) })
            .build()
    }

    /**
     * stalkerGet overwrites this on every call. It holds the first 300 characters of the body,
     * "empty body (<code>)" when there is no body, or "exception: ..." when the call or the JSON
     * parse fails.
     */
    var lastStalkerBody: String = ""

    // ── Login ────────────────────────────────────────────────────────────────

    fun buildBase(raw: String): String {
        val s = raw.trim()
        val url = if (s.startsWith("http://", true) || s.startsWith("https://", true)) s else "http://$s"
        return url.replace(Regex("/c/?$"), "").trimEnd('/')
    }

    /**
     * Returns null when the request or JSON parse fails, when user_info is missing, or when auth
     * is 0. A reply with no auth field counts as a success, because the default is 1.
     */
    fun loginCredentials(base: String, user: String, pass: String): Session? {
        val url = "$base/player_api.php?username=${enc(user)}&password=${enc(pass)}"
        val root = getJson(url) ?: return null
        val info = root.optJSONObject("user_info") ?: return null
        // Panels answer wrong credentials with user info whose auth flag is 0.
        if (info.optInt("auth", 1) == 0) return null
        // exp_date is read as Unix seconds, so "1700000000" becomes 1700000000000 ms before it is
        // formatted as dd/MM/yyyy in the device's locale and time zone. A value that is not
        // numeric makes toLong throw, and the raw text is shown as it is.
        val rawExp = info.optString("exp_date", "")
        val display = if (rawExp.isNotEmpty()) {
            try {
                SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    .format(Date(rawExp.toLong() * 1_000L))
            } catch (_: Exception) { rawExp }
        } else ""
        return Session(type = "credentials", base = base, user = user, pass = pass, expDate = display)
    }

    /**
     * Logs in in two steps: a handshake that must return a token, then a get_profile call marked
     * as the second auth step. Only the handshake decides the result; the profile reply is not
     * checked.
     */
    fun loginMac(base: String, mac: String): Session? {
        val portalPath = "$base/portal.php"
        val req = Request.Builder()
            .url("$portalPath?action=handshake&type=stb&token=&JsHttpRequest=1-xml")
            .header("User-Agent", magUa)
            .header("X-User-Agent", "Model: MAG254; Link: WiFi")
            .header("X-Forwarded-For", mac)
            .header("Cookie", "mac=$mac; stb_lang=en; timezone=Europe/Copenhagen")
            .build()
        val response = try {
            client.newCall(req).execute()
        } catch (e: Exception) {
            Log.e("IptvApi", "MAC handshake failed: $e")
            return null
        }
        // A missing body, or a body that is not a JSON object, ends the login with null.
        val text = response.body?.string() ?: return null
        val json = try {
            JSONObject(text)
        } catch (_: Exception) { return null }
        // The token sits at js.token; an absent or empty token means the handshake failed.
        val token = json.optJSONObject("js")?.optString("token")
            ?.ifEmpty { null } ?: return null
        // OkHttp's headers[] returns only the last Set-Cookie value. Cutting it at the first ';'
        // keeps its name=value pair and drops attributes such as path or expiry.
        val rawCookie = response.headers["Set-Cookie"]?.substringBefore(";")
        // The cookie starts with the server cookie, if there is one, followed by the MAC,
        // language, time zone and token. stalkerGet sends this exact string on every later portal
        // request.
        val cookie = buildString {
            if (rawCookie != null) append("$rawCookie; ")
            append("mac=$mac; stb_lang=en; timezone=Europe/Copenhagen; token=$token")
        }
        // portal holds the full portal.php path, so later requests only append "?action=...".
        val session = Session(type = "mac", base = base, portal = portalPath,
            mac = mac, token = token, cookie = cookie)
        // Second auth step after the handshake
        stalkerGet(session, "$portalPath?action=get_profile&hd=1&stb_type=MAG254&client_type=STB&image_version=217&video_out=hdmi&auth_second_step=1&hw_version=1.7-BD-00&not_valid_token=0&JsHttpRequest=1-xml")
        // The profile reply is dropped here, but stalkerGet still records it in lastStalkerBody.
        return session
    }

    // ── Live ─────────────────────────────────────────────────────────────────

    fun getLiveCategories(session: Session): List<Category> =
        if (session.type == "credentials")
            /**
             * player_api.php answers with a bare JSON array; getJson wraps it under "_arr", which
             * is the key parseCategoryArray reads. Every other session type asks the portal for
             * its itv genres.
             */
            parseCategoryArray(getJson("${session.base}/player_api.php?username=${enc(session.user!!)}&password=${enc(session.pass!!)}&action=get_live_categories"))
        else
            parseStalkerGenres(stalkerGet(session, "${session.portal}?action=get_genres&type=itv&JsHttpRequest=1-xml"))

    /**
     * Without a categoryId, all streams are fetched: for credentials the category filter is left
     * out, and for portals the genre becomes "*".
     */
    fun getLiveStreams(session: Session, categoryId: String? = null): List<Channel> {
        if (session.type == "credentials") {
            var url = "${session.base}/player_api.php?username=${enc(session.user!!)}&password=${enc(session.pass!!)}&action=get_live_streams"
            if (categoryId != null) url += "&category_id=$categoryId"
            return parseLiveArray(session, getJson(url) ?: return emptyList())
        }
        // Tvheadend sessions have no categories; the whole M3U playlist is returned.
        if (session.type == "tvheadend") return getTvheadendChannels(session)
        return stalkerGetAllChannels(session, categoryId ?: "*")
    }

    /**
     * Reads the page count once, from page 1, and then requests pages until that count or 300
     * pages is reached. A page whose reply has no "js" object ends the loop, and the pages read so
     * far are kept.
     */
    private fun stalkerGetAllChannels(session: Session, genreId: String): List<Channel> {
        val all = mutableListOf<Channel>()
        var page = 1
        var totalPages = 1
        do {
            val resp = stalkerGet(session,
                "${session.portal}?action=get_ordered_list&type=itv&action_cmd=&search=&sortby=number&fav=0&genre=$genreId&p=$page&JsHttpRequest=1-xml")
            val js = resp?.optJSONObject("js") ?: break
            if (page == 1) {
                val total = js.optInt("total_items", 0)
                // coerceAtLeast(1) keeps the division below from dividing by zero when the portal
                // reports 0 items per page.
                val perPage = js.optInt("max_page_items", 14).coerceAtLeast(1)
                // Ceiling division: 100 items at 14 per page gives (100 + 13) / 14 = 8 pages. When
                // total_items is 0 or missing, the portal's own total_pages is used, or 1 if that
                // is missing too.
                totalPages = if (total > 0) (total + perPage - 1) / perPage
                             else js.optInt("total_pages", 1)
            }
            all += parseStalkerChannels(session, resp)
            page++
        } while (page <= minOf(totalPages, 300))
        return all
    }

    // ── VOD ──────────────────────────────────────────────────────────────────

    fun getVodCategories(session: Session): List<Category> =
        if (session.type == "credentials")
            /**
             * Same shape as the live categories: a panel array for credentials, the vod categories
             * from the portal for every other session.
             */
            parseCategoryArray(getJson("${session.base}/player_api.php?username=${enc(session.user!!)}&password=${enc(session.pass!!)}&action=get_vod_categories"))
        else
            parseStalkerGenres(stalkerGet(session, "${session.portal}?action=get_categories&type=vod&JsHttpRequest=1-xml"))

    /**
     * Returns movies as Channel rows for list screens. Only credential sessions get results.
     */
    fun getVodStreams(session: Session, categoryId: String? = null): List<Channel> {
        if (session.type != "credentials") return emptyList()
        var url = "${session.base}/player_api.php?username=${enc(session.user!!)}&password=${enc(session.pass!!)}&action=get_vod_streams"
        if (categoryId != null) url += "&category_id=$categoryId"
        return parseVodArray(session, getJson(url) ?: return emptyList())
    }

    /**
     * Credential sessions fetch the whole movie list in one request, so onProgress is never called
     * for them. Every other session type reads the portal page by page and reports progress after
     * each page.
     */
    fun getVodItems(session: Session, onProgress: ((Int, Int) -> Unit)? = null): List<VodItem> {
        if (session.type != "credentials") return getStalkerVodItems(session, onProgress)
        val root = getJson("${session.base}/player_api.php?username=${enc(session.user!!)}&password=${enc(session.pass!!)}&action=get_vod_streams")
            ?: return emptyList()
        val arr = root.optJSONArray("_arr") ?: return emptyList()
        val result = mutableListOf<VodItem>()
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i) ?: continue
            // Entries with no stream_id are skipped, because the id is needed to build the stream
            // URL.
            val id  = obj.optString("stream_id", "").ifEmpty { continue }
            val ext = obj.optString("container_extension", "mp4").ifEmpty { "mp4" }
            // The playable URL is base/movie/<user>/<pass>/<id>.<ext>, with user and password
            // URL-encoded; the extension defaults to mp4 when absent or empty.
            val streamUrl = "${session.base}/movie/${enc(session.user)}/${enc(session.pass)}/$id.$ext"
            val cover = obj.optString("stream_icon", "").ifEmpty { null }
            val backdrop = obj.optString("backdrop_path", "").ifEmpty { null }
            val catId = obj.optString("category_id", "")
            val rawRating = obj.optString("rating", "")
            val ratingNum = rawRating.toDoubleOrNull()
            // Turns the rating into text: a positive number gets one decimal in the default locale
            // ("8" → "8.0"), "0" becomes null, and text that is not a number, such as "N/A", is
            // kept as it is. The same rule is used in every rating below.
            val rating = (if (ratingNum != null) {
                if (ratingNum > 0) "%.1f".format(ratingNum) else null
            } else null) ?: rawRating.ifBlank { null }?.takeIf { it != "0" }
            val year = parseYear(obj.optString("release_date", ""), obj.optString("name", ""))
            val plot = obj.optString("plot", "").ifEmpty { null }
            val genre = obj.optString("genre", "").ifEmpty { null }
            val added = obj.optLong("added", 0L)
            // video_quality wins. Without it, an hd flag of 1 gives "HD", and anything else gives
            // null.
            val quality = obj.optString("video_quality", "").ifEmpty { if (obj.optInt("hd", 0) == 1) "HD" else "" }.ifEmpty { null }
            result.add(VodItem(
                id = id, name = obj.optString("name", "?"), streamUrl = streamUrl,
                coverUrl = cover, backdropUrl = backdrop, categoryId = catId, rating = rating,
                plot = plot, genre = genre, year = year, containerExtension = ext,
                added = added, videoQuality = quality
            ))
        }
        return result
    }

    /**
     * Same mapping as getVodItems, for one category, and it also reads director and cast (falling
     * back to actors). categoryId comes from the argument, not from the item, and it is
     * URL-encoded in the query.
     */
    fun getVodItemsByCategory(session: Session, categoryId: String): List<VodItem> {
        if (session.type != "credentials") return emptyList()
        val root = getJson("${session.base}/player_api.php?username=${enc(session.user!!)}&password=${enc(session.pass!!)}&action=get_vod_streams&category_id=${enc(categoryId)}")
            ?: return emptyList()
        val arr = root.optJSONArray("_arr") ?: return emptyList()
        val result = mutableListOf<VodItem>()
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i) ?: continue
            val id  = obj.optString("stream_id", "").ifEmpty { continue }
            val ext = obj.optString("container_extension", "mp4").ifEmpty { "mp4" }
            val streamUrl = "${session.base}/movie/${enc(session.user)}/${enc(session.pass)}/$id.$ext"
            val cover = obj.optString("stream_icon", "").ifEmpty { null }
            val rawRating = obj.optString("rating", "")
            val ratingNum = rawRating.toDoubleOrNull()
            val rating = (if (ratingNum != null) {
                if (ratingNum > 0) "%.1f".format(ratingNum) else null
            } else null) ?: rawRating.ifBlank { null }?.takeIf { it != "0" }
            val year = parseYear(obj.optString("release_date", ""), obj.optString("name", ""))
            result.add(VodItem(
                id = id, name = obj.optString("name", "?"), streamUrl = streamUrl,
                coverUrl = cover, backdropUrl = obj.optString("backdrop_path", "").ifEmpty { null },
                categoryId = categoryId, rating = rating,
                plot = obj.optString("plot", "").ifEmpty { null },
                genre = obj.optString("genre", "").ifEmpty { null },
                year = year, containerExtension = ext, added = obj.optLong("added", 0L),
                videoQuality = obj.optString("video_quality", "").ifEmpty { if (obj.optInt("hd", 0) == 1) "HD" else "" }.ifEmpty { null },
                director = obj.optString("director", "").ifEmpty { null },
                cast = obj.optString("cast", "").ifEmpty { obj.optString("actors", "") }.ifEmpty { null }
            ))
        }
        return result
    }

    /**
     * Movie list for portal sessions; getStalkerPagedItems does the work.
     */
    private fun getStalkerVodItems(session: Session, onProgress: ((Int, Int) -> Unit)? = null): List<VodItem> =
        getStalkerPagedItems(session, "vod", onProgress)

    /**
     * Series list for mac sessions; getStalkerPagedItems does the work.
     */
    private fun getStalkerSeriesItems(session: Session, onProgress: ((Int, Int) -> Unit)? = null): List<VodItem> =
        getStalkerPagedItems(session, "series", onProgress)

    /**
     * Walks get_ordered_list for the given type across all categories, sorted by added. The page
     * count comes from page 1 in the same way as stalkerGetAllChannels, with the same 300-page
     * cap. A reply without "js" or without a "data" array ends the loop early, and the items
     * already read are returned.
     */
    private fun getStalkerPagedItems(session: Session, type: String, onProgress: ((Int, Int) -> Unit)? = null): List<VodItem> {
        val results = mutableListOf<VodItem>()
        var page = 1
        var totalPages = 1
        var totalItems = 0
        do {
            val resp = stalkerGet(session,
                "${session.portal}?action=get_ordered_list&type=$type&category=*&p=$page&sortby=added&fav=0&JsHttpRequest=1-xml")
            val js = resp?.optJSONObject("js") ?: break
            if (page == 1) {
                totalItems = js.optInt("total_items", 0)
                val perPage = js.optInt("max_page_items", 14).coerceAtLeast(1)
                totalPages = if (totalItems > 0) (totalItems + perPage - 1) / perPage
                             else js.optInt("total_pages", 1)
            }
            val data = js.optJSONArray("data") ?: break
            for (i in 0 until data.length()) {
                val obj = data.optJSONObject(i) ?: continue
                // Rows that parseStalkerVodItem rejects (no id) are skipped without ending the
                // page.
                results.add(parseStalkerVodItem(obj) ?: continue)
            }
            // Reports (loaded, total) after each page. The total never drops below the loaded
            // count, so a portal that gives no total_items reports (n, n).
            onProgress?.invoke(results.size, totalItems.coerceAtLeast(results.size))
            page++
        } while (page <= minOf(totalPages, 300))
        return results
    }

    /**
     * Returns null when the row has no id. The raw cmd is kept in stalkerCmd, which createLink
     * needs later; streamUrl only has the "ffmpeg " prefix removed.
     */
    private fun parseStalkerVodItem(obj: JSONObject): VodItem? {
        val id = obj.optString("id", "").ifEmpty { null } ?: return null
        val rawCmd = obj.optString("cmd", "")
        val streamUrl = if (rawCmd.startsWith("ffmpeg ")) rawCmd.substringAfter("ffmpeg ") else rawCmd
        val rawImdb = obj.optString("rating_imdb", "")
        val ratingNum = rawImdb.toDoubleOrNull()
        val rating = (if (ratingNum != null) {
            if (ratingNum > 0) "%.1f".format(ratingNum) else null
        } else null) ?: rawImdb.ifBlank { null }?.takeIf { it != "0" }
        // screenshot_uri can be an array, where its first entry is used, or a plain string.
        val backdropArr = obj.optJSONArray("screenshot_uri")
        val backdrop = backdropArr?.optString(0)?.ifEmpty { null }
            ?: obj.optString("screenshot_uri", "").ifEmpty { null }
        val year = parseYear(obj.optString("year", ""), obj.optString("name", ""))
        // time is read as minutes: "95" becomes 5700 seconds and then "1t 35min". Text that is not
        // a number gives 0, and so no duration.
        val durationMin = obj.optString("time", "0").toIntOrNull() ?: 0
        val duration = fmtDuration(durationMin * 60)
        // The cover falls back from poster_big to poster to screenshot_uri, and is null when all
        // three are empty.
        val cover = obj.optString("poster_big", "").ifEmpty { obj.optString("poster", "") }
            .ifEmpty { obj.optString("screenshot_uri", "") }.ifEmpty { null }
        val categoryId = obj.optString("category_id", "").ifEmpty { obj.optString("cat_id", "") }
        // A tmdb_id of "0" counts as missing, so getStalkerSeriesInfo will search TMDB by name
        // instead.
        val tmdbId = obj.optString("tmdb_id", "").ifEmpty { null }?.takeIf { it.isNotEmpty() && it != "0" }
        return VodItem(
            id = id, name = obj.optString("name", "?"), streamUrl = streamUrl,
            coverUrl = cover, backdropUrl = backdrop, categoryId = categoryId,
            tmdbId = tmdbId,
            rating = rating, plot = obj.optString("description", "").ifEmpty { null },
            genre = obj.optString("genres_str", "").ifEmpty { null }, year = year,
            containerExtension = "mp4",
            added = 0L,
            videoQuality = obj.optString("video_format", "").ifEmpty { null },
            director = obj.optString("director", "").ifEmpty { null },
            cast = obj.optString("actors", "").ifEmpty { null },
            country = obj.optString("country", "").ifEmpty { null },
            ageRating = obj.optString("age", "").ifEmpty { null },
            duration = duration,
            stalkerCmd = rawCmd.ifEmpty { null }
        )
    }

    /**
     * Whole hours and leftover minutes, with seconds dropped: 5700 gives "1t 35min", 2700 gives
     * "45min", 59 gives "0min", and zero or less gives null.
     */
    private fun fmtDuration(secs: Int): String? {
        if (secs <= 0) return null
        val h = secs / 3600; val m = secs % 3600 / 60
        return if (h > 0) "${h}t ${m}min" else "${m}min"
    }

    // ── Series ───────────────────────────────────────────────────────────────

    fun getSeriesItems(session: Session, onProgress: ((Int, Int) -> Unit)? = null): List<VodItem> {
        // Mac sessions read series from the portal's paged list. Every other session type except
        // credentials gets an empty list.
        if (session.type == "mac") return getStalkerSeriesItems(session, onProgress)
        if (session.type != "credentials") return emptyList()
        val root = getJson("${session.base}/player_api.php?username=${enc(session.user!!)}&password=${enc(session.pass!!)}&action=get_series")
            ?: return emptyList()
        val arr = root.optJSONArray("_arr") ?: return emptyList()
        val result = mutableListOf<VodItem>()
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i) ?: continue
            // Series rows have no stream URL or extension; episodes come from getSeriesInfo.
            val id  = obj.optString("series_id", "").ifEmpty { continue }
            val rawRating = obj.optString("rating", "")
            val ratingNum = rawRating.toDoubleOrNull()
            val rating = (if (ratingNum != null) {
                if (ratingNum > 0) "%.1f".format(ratingNum) else null
            } else null) ?: rawRating.ifBlank { null }?.takeIf { it != "0" }
            // This endpoint spells the key releaseDate, unlike release_date for movies.
            val year = parseYear(obj.optString("releaseDate", ""), obj.optString("name", ""))
            // Panel returnerer backdrop_path som array – tag det første element
            val backdropArr = obj.optJSONArray("backdrop_path")
            val backdrop = backdropArr?.optString(0)?.ifEmpty { null }
                ?: obj.optString("backdrop_path", "").ifEmpty { null }
            result.add(VodItem(
                id = id, name = obj.optString("name", "?"), streamUrl = "",
                coverUrl = obj.optString("cover", "").ifEmpty { null },
                backdropUrl = backdrop,
                categoryId = obj.optString("category_id", ""), rating = rating,
                plot = obj.optString("plot", "").ifEmpty { null },
                genre = obj.optString("genre", "").ifEmpty { null },
                year = year, containerExtension = "",
                added = obj.optLong("last_modified", 0L)
            ))
        }
        return result
    }

    /**
     * Portal sessions read the series categories from the portal; credential sessions read them
     * from player_api.php.
     */
    fun getSeriesCategories(session: Session): List<Category> {
        if (session.type != "credentials")
            return parseStalkerGenres(stalkerGet(session, "${session.portal}?action=get_categories&type=series&JsHttpRequest=1-xml"))
        return parseCategoryArray(getJson("${session.base}/player_api.php?username=${enc(session.user!!)}&password=${enc(session.pass!!)}&action=get_series_categories"))
    }

    /**
     * Returns series as Channel rows with an empty stream URL. Only credential sessions get
     * results.
     */
    fun getSeries(session: Session, categoryId: String? = null): List<Channel> {
        if (session.type != "credentials") return emptyList()
        var url = "${session.base}/player_api.php?username=${enc(session.user!!)}&password=${enc(session.pass!!)}&action=get_series"
        if (categoryId != null) url += "&category_id=$categoryId"
        return parseSeriesArray(session, getJson(url) ?: return emptyList())
    }

    /**
     * Parsed episode name and overview from one TMDB season reply; either may be null.
     */
    private data class TmdbEpisodeInfo(val name: String?, val overview: String?)
    /**
     * Maps episode_number to its info. getStalkerSeriesInfo looks episodes up by their 1-based
     * position, so the two numbers must match.
     */
    private data class TmdbSeasonInfo(val name: String?, val episodes: Map<Int, TmdbEpisodeInfo>)
    /**
     * Public text log of TMDB work. Keys are "resolve:<item id>" for id lookup and
     * "<tmdbId>:<season>" for season requests; each new entry under the same key replaces the old
     * one.
     */
    val tmdbDebugLog = mutableMapOf<String, String>()
    /**
     * Keyed "<tmdbId>:<season>". It also stores null results, so a failed season lookup is not
     * requested again for as long as this instance lives.
     */
    private val tmdbSeasonCache = mutableMapOf<String, TmdbSeasonInfo?>()
    private val tmdbSearchCache = mutableMapOf<String, String?>() // "name|year" -> tmdbId
    /**
     * Result type shared by panel series (getSeriesInfo) and portal series (getStalkerSeriesInfo).
     */
    data class SeriesInfo(
        val title: String, val cover: String?, val backdrop: String?,
        val plot: String?, val genre: String?, val rating: String?,
        val seasons: List<SeriesSeason>
    )

    /**
     * Only credential sessions are handled. The title falls back from name to title to an empty
     * string, and the info fields are null when the info object is missing.
     */
    fun getSeriesInfo(session: Session, seriesId: String): SeriesInfo? {
        if (session.type != "credentials") return null
        val root = getJson("${session.base}/player_api.php?username=${enc(session.user!!)}&password=${enc(session.pass!!)}&action=get_series_info&series_id=$seriesId")
            ?: return null
        val info = root.optJSONObject("info")
        val infoTitle = info?.optString("name", "")?.ifEmpty { null }
            ?: info?.optString("title", "")?.ifEmpty { null } ?: ""
        val infoCover    = info?.optString("cover", "")?.ifEmpty { null }
        val backdropArr  = info?.optJSONArray("backdrop_path")
        val infoBackdrop = backdropArr?.optString(0)?.ifEmpty { null }
            ?: info?.optString("backdrop_path", "")?.ifEmpty { null }
        val infoPlot     = info?.optString("plot", "")?.ifEmpty { null }
        val infoGenre    = info?.optString("genre", "")?.ifEmpty { null }
        val rawRating = info?.optString("rating", "")
        val ratingNum = rawRating?.toDoubleOrNull()
        val infoRating = (if (ratingNum != null) {
            if (ratingNum > 0) "%.1f".format(ratingNum) else null
        } else null) ?: rawRating?.ifBlank { null }?.takeIf { it != "0" }

        // Byg sæsonnavne-map fra "seasons" array
        val seasonNames = mutableMapOf<Int, String>()
        /**
         * Season names come from the optional "seasons" array. Entries with a missing or negative
         * season_number are skipped, and a missing name becomes "Season <n>".
         */
        root.optJSONArray("seasons")?.let { sArr ->
            for (i in 0 until sArr.length()) {
                val s   = sArr.optJSONObject(i) ?: continue
                val num = s.optInt("season_number", -1).takeIf { it >= 0 } ?: continue
                seasonNames[num] = s.optString("name", "").ifEmpty { "Season $num" }
            }
        }

        /**
         * episodes is an object keyed by season number as text. Keys that are not numbers are
         * dropped, and the rest are sorted as numbers, so season 10 comes after season 2.
         */
        val episodesObj = root.optJSONObject("episodes") ?: JSONObject()
        val seasons = mutableListOf<SeriesSeason>()

        episodesObj.keys().asSequence()
            .mapNotNull { it.toIntOrNull() }
            .sorted()
            .forEach { seasonNum ->
                val epsArr = episodesObj.optJSONArray(seasonNum.toString()) ?: return@forEach
                val episodes = mutableListOf<SeriesEpisode>()
                for (i in 0 until epsArr.length()) {
                    val ep = epsArr.optJSONObject(i) ?: continue
                    val epId = ep.optString("id", "").ifEmpty { null } ?: continue
                    val epInfo = ep.optJSONObject("info")
                    // duration_secs wins when it is positive. Otherwise only an exact "HH:MM:SS"
                    // string is parsed: "01:02:03" gives 3723 s and then "1t 2min". Any other
                    // format leaves the duration null.
                    val durSecs = epInfo?.optInt("duration_secs", 0)?.takeIf { it > 0 }
                        ?: epInfo?.optString("duration", "")
                            ?.takeIf { Regex("\\d{2}:\\d{2}:\\d{2}").matches(it) }
                            ?.split(":")
                            ?.let { p -> (p[0].toIntOrNull() ?: 0)*3600 + (p[1].toIntOrNull() ?: 0)*60 + (p[2].toIntOrNull() ?: 0) }
                    val epDur    = durSecs?.let { fmtDuration(it) }
                    val rawEpRat = epInfo?.optString("rating", "") ?: ""
                    val epRatNum = rawEpRat.toDoubleOrNull()
                    val epRating = (if (epRatNum != null) {
                        if (epRatNum > 0) "%.1f".format(epRatNum) else null
                    } else null) ?: rawEpRat.ifBlank { null }?.takeIf { it != "0" }
                    // A missing episode_num falls back to the episode's 1-based position in the
                    // array.
                    val epNum = ep.optInt("episode_num", i + 1)
                    val epContainer = ep.optString("container_extension", "mp4").ifBlank { "mp4" }
                    episodes.add(SeriesEpisode(
                        id = epId,
                        episodeNum = epNum,
                        title = ep.optString("title", "Episode ${i + 1}"),
                        containerExtension = epContainer,
                        plot = epInfo?.optString("plot", "")?.ifEmpty { null },
                        duration = epDur,
                        rating = epRating
                    ))
                }
                // Seasons with no usable episodes are left out, so a season list can be shorter
                // than the panel's season list.
                if (episodes.isNotEmpty())
                    seasons.add(SeriesSeason(seasonNum, seasonNames[seasonNum] ?: "Season $seasonNum", episodes))
            }

        return SeriesInfo(infoTitle, infoCover, infoBackdrop, infoPlot, infoGenre, infoRating, seasons)
    }

    /**
     * Asks the portal for the series' seasons. Each row is one season, and its episodes are built
     * from the length of its "series" array. Any portal session can call this. It returns null
     * when the request fails, when there are no rows, or when no row has an id.
     */
    fun getStalkerSeriesInfo(session: Session, item: VodItem): SeriesInfo? {
        // Hent sæsonerne for serien
        val resp = stalkerGet(session,
            "${session.portal}?action=get_ordered_list&type=series&movie_id=${enc(item.id)}&JsHttpRequest=1-xml")
        val seasonRows = resp?.optJSONObject("js")?.optJSONArray("data")
        if (seasonRows == null) return null
        if (seasonRows.length() == 0) return null

        // Bestem tmdbId
        var tmdbId = item.tmdbId
                ?: seasonRows.optJSONObject(0)?.optString("tmdb_id", "")?.takeIf { it.isNotEmpty() && it != "0" }
        // searchTmdbTvId is only called when neither the item nor the first season row carries a
        // usable tmdb_id. Its result, null included, is cached by name and year.
        if (tmdbId == null) tmdbId = searchTmdbTvId(item.name, item.year)

        // Records how the TMDB id was resolved for this item. The debug map is the only place this
        // is kept.
        tmdbDebugLog["resolve:${item.id}"] =
            "item.tmdbId=${item.tmdbId} seasonRow.tmdb_id=${seasonRows.optJSONObject(0)?.optString("tmdb_id","")} name=${item.name} year=${item.year} resolved=$tmdbId"

        val seasons = mutableListOf<SeriesSeason>()

        for (i in 0 until seasonRows.length()) {
            val season = seasonRows.optJSONObject(i) ?: continue
            val seasonCmd = season.optString("id", "").ifEmpty { null } ?: continue
            // The season number is the part after the last ':' of the row id, so "1234:3" gives
            // season 3. An id without a numeric tail uses the row's 1-based position instead.
            val seasonNum = seasonCmd.substringAfterLast(":").toIntOrNull() ?: (i + 1)
            // An empty or missing "series" array still gives one episode.
            val epCount = season.optJSONArray("series")?.length()?.takeIf { it > 0 } ?: 1
            // Every episode in a season carries the same cmd, the season's cmd or else its id.
            // createLink takes the episode number and season id as separate parameters.
            val epCmd   = season.optString("cmd", "").ifEmpty { null } ?: seasonCmd

            // TMDB sæson-info (navn + beskrivelser pr. afsnit)
            val tmdbSeason = tmdbId?.let { getTmdbTvSeasonInfo(it, seasonNum) }
            val seasonName = tmdbSeason?.name
                ?: season.optString("name", "").ifEmpty { "Season $seasonNum" }

            // Episode ids are "<season id>:<n>". Titles come from TMDB when there is an entry for
            // that number, or else a pattern such as "S03E07". Plots fall back to the season's
            // description.
            val episodes = (1..epCount).map { epNum ->
                val tmdbEp = tmdbSeason?.episodes?.get(epNum)
                SeriesEpisode(
                    id        = "$seasonCmd:$epNum",
                    episodeNum = epNum,
                    title     = tmdbEp?.name ?: "S%02dE%02d".format(seasonNum, epNum),
                    containerExtension = "mp4",
                    plot      = tmdbEp?.overview
                        ?: season.optString("description", "").ifEmpty { null },
                    duration  = null,
                    rating    = null,
                    stalkerCmd = epCmd,
                    stalkerSeasonId = seasonCmd
                )
            }
            seasons.add(SeriesSeason(seasonNum, seasonName, episodes))
        }

        // Seasons are sorted by number, because portal row order is not relied on. An empty list
        // gives null, and the other fields are copied from the list item.
        seasons.sortedBy { it.seasonNumber }.let {
            if (it.isEmpty()) return null
            return SeriesInfo(item.name, item.coverUrl, item.backdropUrl,
                item.plot, item.genre, item.rating, it)
        }
    }

    // ── XMLTV EPG ────────────────────────────────────────────────────────────

    fun fetchAndParseXmltv(session: Session): Int {
        // Builds the XMLTV request for each session type. Credential sessions pass user and
        // password in the query, tvheadend uses HTTP Basic auth, and every other session type
        // calls base/xmltv.php with the portal token, cookie and MAC headers.
        val request = when (session.type) {
            "credentials" -> {
                val url = "${session.base}/xmltv.php?username=${enc(session.user!!)}&password=${enc(session.pass!!)}"
                Request.Builder().url(url).build()
            }
            "tvheadend" -> {
                val url = "${session.base}/xmltv/channels"
                Request.Builder().url(url)
                    .header("Authorization", Credentials.basic(session.user ?: "", session.pass ?: ""))
                    .build()
            }
            else -> {
                val url = "${session.base}/xmltv.php"
                Request.Builder().url(url)
                    .header("User-Agent", "WeeTV_codecengine")
                    .header("Authorization", "Bearer ${session.token}")
                    .header("Cookie", session.cookie ?: "")
                    .header("X-Forwarded-For", session.mac ?: "")
                    .build()
            }
        }

        // Returns the size of the parsed result once it is stored in EpgRepository, or -1 for an
        // HTTP error, a missing body, an empty parse or any exception. The repository is not
        // touched when the result is -1.
        return try {
            val response = client.newCall(request).execute()
            // A failed response is closed here because its body is never read.
            if (!response.isSuccessful) { response.close(); return -1 }
            val input = response.body?.byteStream() ?: return -1
            // The parser reads straight from the byte stream, so the whole guide is never held as
            // one string, and use closes the stream afterwards.
            input.use { stream ->
                val data = XmltvParser.parse(stream)
                if (data.isNotEmpty()) {
                    EpgRepository.update(data)
                    data.size
                } else {
                    -1
                }
            }
        } catch (_: Exception) {
            -1
        }
    }

    // ── EPG ──────────────────────────────────────────────────────────────────

    fun getShortEpg(session: Session, streamId: String): List<EpgItem> {
        // Mac sessions use the portal's full-day listing. Credential sessions ask for three
        // entries. Types other than these two get an empty list.
        if (session.type == "mac") return getStalkerShortEpg(session, streamId)
        if (session.type != "credentials") return emptyList()
        val url  = "${session.base}/player_api.php?username=${enc(session.user!!)}&password=${enc(session.pass!!)}&action=get_short_epg&stream_id=$streamId&limit=3"
        val root = getJson(url) ?: return emptyList()
        val arr  = root.optJSONArray("epg_listings") ?: return emptyList()
        return (0 until arr.length()).mapNotNull { i ->
            val obj = arr.optJSONObject(i) ?: return@mapNotNull null
            // Panel titles and descriptions arrive Base64-encoded; decodeB64 keeps the raw text if
            // it cannot decode them. Start and end times are seconds, multiplied by 1000 to give
            // milliseconds.
            EpgItem(decodeB64(obj.optString("title","")),
                    obj.optLong("start",0L)*1000L, obj.optLong("end",0L)*1000L,
                    decodeB64(obj.optString("description","")))
        }
    }

    /**
     * Keeps programmes that have not ended by now, which includes the one on air, and returns the
     * first three by start time.
     */
    private fun getStalkerShortEpg(session: Session, channelId: String): List<EpgItem> {
        val now = System.currentTimeMillis()
        return getStalkerFullDayEpg(session, channelId).filter { it.end > now }.take(3)
    }

    /**
     * Accepts both reply shapes: js as a plain array, or js.data. Entries with no name or a
     * missing or non-positive timestamp are dropped, and the rest are sorted by start time.
     */
    private fun getStalkerFullDayEpg(session: Session, channelId: String): List<EpgItem> {
        val resp = stalkerGet(session,
            "${session.portal}?action=get_all_program_for_ch&type=epg&ch_id=${enc(channelId)}&JsHttpRequest=1-xml")
        val data = resp?.optJSONArray("js")
            ?: resp?.optJSONObject("js")?.optJSONArray("data") ?: return emptyList()
        return (0 until data.length()).mapNotNull { i ->
            val obj = data.optJSONObject(i) ?: return@mapNotNull null
            val title = obj.optString("name","").ifEmpty { return@mapNotNull null }
            val start = obj.optLong("start_timestamp",0L).takeIf { it > 0 } ?: return@mapNotNull null
            val stop  = obj.optLong("stop_timestamp",0L).takeIf { it > 0 } ?: return@mapNotNull null
            EpgItem(title, start*1000L, stop*1000L, obj.optString("descr",""))
        }.sortedBy { it.start }
    }

    /**
     * Fetches 24 hours of guide data for all channels in one portal call. js.data is an object
     * keyed by channel id, and those keys match the epgChannelId that parseStalkerChannels gives
     * each portal channel.
     */
    fun fetchStalkerBulkEpg(session: Session): Int {
        if (session.type != "mac") return -1
        val resp = stalkerGet(session,
            "${session.portal}?action=get_epg_info&type=itv&period=24&JsHttpRequest=1-xml")
        val js = resp?.optJSONObject("js")?.optJSONObject("data") ?: return -1
        val result = mutableMapOf<String, List<EpgItem>>()
        js.keys().forEach { chId ->
            val arr = js.optJSONArray(chId) ?: return@forEach
            val items = (0 until arr.length()).mapNotNull { i ->
                val obj = arr.optJSONObject(i) ?: return@mapNotNull null
                val title = obj.optString("name","").ifEmpty { return@mapNotNull null }
                val start = obj.optLong("start_timestamp",0L).takeIf { it > 0 } ?: return@mapNotNull null
                val stop  = obj.optLong("stop_timestamp",0L).takeIf { it > 0 } ?: return@mapNotNull null
                EpgItem(title, start*1000L, stop*1000L, obj.optString("descr",""))
            }.sortedBy { it.start }
            // Channels without a single valid programme are not stored, so they do not replace any
            // data the repository already has for them.
            if (items.isNotEmpty()) result[chId] = items
        }
        // Returns -1 for non-mac sessions, a failed request or no usable programmes; otherwise it
        // returns the number of channels stored.
        if (result.isEmpty()) return -1
        EpgRepository.update(result)
        return result.size
    }

    // ── OTA update ───────────────────────────────────────────────────────────

    fun checkUpdate(updateUrl: String): Pair<String, String>? = try {
        // Reads "version" from the JSON at updateUrl. The second element of the pair is always
        // empty. A missing or empty version, or any failure, gives null.
        getJson(updateUrl)?.let { json ->
            json.optString("version", "").ifEmpty { null }?.let { it to "" }
        }
    } catch (_: Exception) { null }

    /** Downloads a binary file from [url] to [dest], reporting progress 0–100 via [progress].
     *  Returns true on success. */
    fun downloadApk(url: String, dest: File, progress: (Int) -> Unit): Boolean {
        return try {
            val response = client.newCall(Request.Builder().url(url).build()).execute()
            if (!response.isSuccessful) {
                Log.e("IptvApi", "APK download HTTP ${response.code}: $url")
                response.close()
                return false
            }
            val body = response.body ?: return false
            // contentLength() is -1 when the server sends no length, and then progress is never
            // reported.
            val total = body.contentLength()
            // Creates the parent folders first, so outputStream() does not fail on a new path.
            dest.parentFile?.mkdirs()
            dest.outputStream().use { out ->
                body.byteStream().use { inp ->
                    val buf = ByteArray(8192)
                    var downloaded = 0L
                    var n: Int
                    while (inp.read(buf).also { n = it } != -1) {
                        out.write(buf, 0, n)
                        downloaded += n
                        // Percent of bytes written so far: 4096 of 8192 bytes reports 50. The
                        // multiply happens in Long before the division, so the integer division
                        // does not drop everything to 0.
                        if (total > 0) progress((downloaded * 100 / total).toInt())
                    }
                }
            }
            // Verify APK magic bytes (PK zip header: 0x50 0x4B)
            val valid = dest.inputStream().use { s ->
                val b = ByteArray(2); s.read(b)
                b[0] == 0x50.toByte() && b[1] == 0x4B.toByte()
            }
            if (!valid) {
                Log.e("IptvApi", "Downloaded file is not a valid APK (bad magic bytes): $url")
                dest.delete()
                return false
            }
            true
        } catch (e: Exception) {
            Log.e("IptvApi", "APK download failed: $e")
            false
        }
    }

    // ── HTTP helpers ─────────────────────────────────────────────────────────

    private fun getJson(url: String): JSONObject? {
        return try {
            val response = client.newCall(Request.Builder().url(url).build()).execute()
            val text = response.body?.string() ?: return null
            when {
                text.startsWith("[") -> JSONObject().put("_arr", JSONArray(text))
                text.startsWith("{") -> JSONObject(text)
                else -> null
            }
        } catch (e: Exception) {
            // Only the part before '?' is logged, which keeps the user and password in the query
            // out of the log.
            Log.e("IptvApi", "getJson ${url.substringBefore('?')} => $e")
            null
        }
    }

    /**
     * Like getJson, but it accepts only a top-level array and returns it unwrapped.
     */
    private fun getJsonArray(url: String): JSONArray? {
        return try {
            val response = client.newCall(Request.Builder().url(url).build()).execute()
            val text = response.body?.string() ?: return null
            if (text.startsWith("[")) JSONArray(text) else null
        } catch (e: Exception) {
            Log.e("IptvApi", "getJsonArray ${url.substringBefore('?')} => $e")
            null
        }
    }

    /**
     * Every portal request after the handshake goes through here, with the session's token, cookie
     * and MAC in the headers. The body must be a JSON object: an array or plain text throws inside
     * the try and gives null, and lastStalkerBody records the exception.
     */
    private fun stalkerGet(session: Session, url: String): JSONObject? {
        return try {
            val req = Request.Builder().url(url)
                .header("User-Agent", magUa)
                .header("X-User-Agent", "Model: MAG254; Link: WiFi")
                .header("Authorization", "Bearer ${session.token}")
                .header("Cookie", session.cookie ?: "")
                .header("X-Forwarded-For", session.mac ?: "")
                .build()
            val response = client.newCall(req).execute()
            val body = response.body?.string()
            if (body != null) {
                lastStalkerBody = body.take(300)
                // Logs the full URL and up to 1000 characters of each reply at debug level.
                Log.d("StalkerDebug", "GET $url -> ${body.take(1000)}")
                JSONObject(body)
            } else {
                lastStalkerBody = "empty body (${response.code})"
                Log.d("StalkerDebug", "EMPTY body (${response.code}) for $url")
                null
            }
        } catch (e: Exception) { lastStalkerBody = "exception: $e"; Log.e("IptvApi", "stalkerGet failed: $e"); null }
    }

    // ── Private parsers ───────────────────────────────────────────────────────

    private fun parseCategoryArray(root: JSONObject?): List<Category> {
        val arr = root?.optJSONArray("_arr") ?: return emptyList()
        return (0 until arr.length()).mapNotNull { i ->
            val obj = arr.optJSONObject(i) ?: return@mapNotNull null
            Category(obj.optString("category_id",""), obj.optString("category_name","?"), obj.optInt("parent_id",0))
        }
    }

    /**
     * Live streams play from base/live/<user>/<pass>/<stream_id>.ts. A missing num falls back to
     * the row's 1-based position, and fields read with a null default stay null when absent.
     */
    private fun parseLiveArray(session: Session, root: JSONObject): List<Channel> {
        val arr = root.optJSONArray("_arr") ?: return emptyList()
        return (0 until arr.length()).mapNotNull { i ->
            val obj = arr.optJSONObject(i) ?: return@mapNotNull null
            val sid = obj.optString("stream_id","")
            Channel(sid,
                obj.optInt("num", i+1), obj.optString("name","?"),
                "${session.base}/live/${enc(session.user!!)}/${enc(session.pass!!)}/$sid.ts",
                obj.optString("stream_icon",null), obj.optString("epg_channel_id",null),
                obj.optString("category_id",null))
        }
    }

    /**
     * The channel number is always the row's position. The container extension is both used in the
     * URL and passed on to the Channel.
     */
    private fun parseVodArray(session: Session, root: JSONObject): List<Channel> {
        val arr = root.optJSONArray("_arr") ?: return emptyList()
        return (0 until arr.length()).mapNotNull { i ->
            val obj = arr.optJSONObject(i) ?: return@mapNotNull null
            val sid = obj.optString("stream_id","")
            val ext = obj.optString("container_extension","mp4")
            Channel(sid, i+1, obj.optString("name","?"),
                "${session.base}/movie/${enc(session.user!!)}/${enc(session.pass!!)}/$sid.$ext",
                obj.optString("stream_icon",null), null,
                obj.optString("category_id",null), ext)
        }
    }

    /**
     * Series rows reuse the Channel model with an empty stream URL and the cover as logo.
     */
    private fun parseSeriesArray(session: Session, root: JSONObject): List<Channel> {
        val arr = root.optJSONArray("_arr") ?: return emptyList()
        return (0 until arr.length()).mapNotNull { i ->
            val obj = arr.optJSONObject(i) ?: return@mapNotNull null
            Channel(obj.optString("series_id",""), i+1, obj.optString("name","?"), "",
                obj.optString("cover",null), null, obj.optString("category_id",null))
        }
    }

    /**
     * Builds categories from item genres instead of a category endpoint. It scans at most 5 pages
     * and splits each genres_str on ", ". Each genre name serves as both id and title, and the map
     * keys remove duplicates. A page without data, or an empty first page, ends the scan.
     */
    private fun buildStalkerGenresFromItems(session: Session, type: String): List<Category> {
        val genres = mutableMapOf<String, String>()
        for (page in 1..5) {
            val resp = stalkerGet(session,
                "${session.portal}?action=get_ordered_list&type=$type&category=*&p=$page&sortby=added&fav=0&JsHttpRequest=1-xml")
            val data = resp?.optJSONObject("js")?.optJSONArray("data") ?: break
            for (i in 0 until data.length()) {
                val obj = data.optJSONObject(i) ?: continue
                obj.optString("genres_str","").split(", ").forEach { g ->
                    if (g.isNotBlank()) genres[g.trim()] = g.trim()
                }
            }
            if (page == 1 && data.length() == 0) break
        }
        return genres.values.map { Category(it, it) }
    }

    /**
     * Accepts js as a plain array or as js.data. The "*" entry and entries with no id are skipped,
     * so only real genres are returned.
     */
    private fun parseStalkerGenres(root: JSONObject?): List<Category> {
        val arr = root?.optJSONArray("js") ?: root?.optJSONObject("js")?.optJSONArray("data") ?: return emptyList()
        return (0 until arr.length()).mapNotNull { i ->
            val obj = arr.optJSONObject(i) ?: return@mapNotNull null
            val id  = obj.optString("id","")
            if (id == "*" || id.isEmpty()) return@mapNotNull null
            Category(id, obj.optString("title","?"))
        }
    }

    /**
     * The channel id is also used as epgChannelId, which links portal channels to the keys stored
     * by fetchStalkerBulkEpg. The genre comes from tv_genre_id, or else category_id.
     */
    private fun parseStalkerChannels(session: Session, root: JSONObject?): List<Channel> {
        val data = root?.optJSONObject("js")?.optJSONArray("data") ?: return emptyList()
        return (0 until data.length()).mapNotNull { i ->
            val obj = data.optJSONObject(i) ?: return@mapNotNull null
            val rawCmd = obj.optString("cmd","")
            val streamUrl = if (rawCmd.startsWith("ffmpeg ")) rawCmd.substringAfter("ffmpeg ") else rawCmd
            val chId = obj.optString("id","").ifEmpty { null }
            val genreId = obj.optString("tv_genre_id","").ifEmpty { obj.optString("category_id","") }
                .ifEmpty { null }
            Channel(id = obj.optString("id",""),
                num  = obj.optString("number",(i+1).toString()).toIntOrNull() ?: (i+1),
                name = obj.optString("name","?"),
                streamUrl = streamUrl,
                logoUrl = obj.optString("logo",null),
                epgChannelId = chId,
                categoryId = genreId,
                stalkerCmd = rawCmd.ifEmpty { null })
        }
    }

    /**
     * Sends a stored cmd to the portal's create_link and returns the playable URL from js.cmd,
     * with any "ffmpeg " prefix removed. It returns null when the request fails or no cmd comes
     * back. Episode and season parameters are added only when given, and vod requests get extra
     * fixed parameters.
     */
    fun createLink(session: Session, cmd: String, type: String = "itv",
                   seriesEpisode: Int? = null, seasonId: String? = null): String? {
        val episodeParam = if (seriesEpisode != null) "&series=$seriesEpisode" else ""
        val seasonParam  = if (seasonId != null) "&season_id=${enc(seasonId)}" else ""
        val forcedStorage = if (type == "vod") "&forced_storage=&disable_ad=0&download=0&force_ch_link_check=0" else ""
        val resp = stalkerGet(session, "${session.portal}?action=create_link&type=$type&cmd=${enc(cmd)}$episodeParam$seasonParam$forcedStorage&JsHttpRequest=1-xml")
        return resp?.optJSONObject("js")?.optString("cmd")
            ?.takeIf { it.isNotEmpty() }
            ?.let { if (it.startsWith("ffmpeg ")) it.substringAfter("ffmpeg ") else it }
    }

    // ── VOD Info ──────────────────────────────────────────────────────────────

    fun getVodInfo(session: Session, vodId: String): VodDetailInfo? {
        if (session.type != "credentials") return null
        val url = "${session.base}/player_api.php?username=${enc(session.user!!)}" +
                  "&password=${enc(session.pass!!)}&action=get_vod_info&vod_id=$vodId"
        val root = getJson(url) ?: return null
        val info = root.optJSONObject("info") ?: return null
        val video = info.optJSONObject("video")
        val durSecs = info.optInt("duration_secs", 0).takeIf { it > 0 }
            ?: info.optString("duration", "")
                .takeIf { Regex("\\d{2}:\\d{2}:\\d{2}").matches(it) }
                ?.split(":")
                ?.let { p -> (p[0].toIntOrNull() ?: 0)*3600 + (p[1].toIntOrNull() ?: 0)*60 + (p[2].toIntOrNull() ?: 0) }
            ?: 0
        val duration = fmtDuration(durSecs)
        val rawRating   = info.optString("rating", "")
        val ratingNum   = rawRating.toDoubleOrNull()
        val rating = (if (ratingNum != null) {
            if (ratingNum > 0) "%.1f".format(ratingNum) else null
        } else null) ?: rawRating.ifBlank { null }?.takeIf { it != "0" }
        // backdrop_path can be a JSONArray – take first element – or a plain string
        val bdArr       = info.optJSONArray("backdrop_path")
        // When backdrop_path is an array, its first entry is used; when it is a string, the string
        // is used. An empty result becomes null.
        var backdrop    = (bdArr?.optString(0) ?: info.optString("backdrop_path", "")).ifEmpty { null }
        val tmdbId      = info.optString("tmdb_id", "").ifEmpty { null }?.takeIf { it.isNotEmpty() && it != "0" }
        // Only when the panel has no backdrop and does have a TMDB id is the TMDB movie endpoint
        // called; that adds a second blocking request.
        if (backdrop == null && tmdbId != null) backdrop = getTmdbBackdropUrl(tmdbId)
        val director    = info.optString("director", "").ifEmpty { null }
        val cast        = info.optString("cast", "").ifEmpty { info.optString("actors", "") }.ifEmpty { null }
        val country     = info.optString("country", "").ifEmpty { null }
        // The age rating falls back from age to mpaa_rating. The width and height below are null
        // unless the video object holds positive values.
        val age         = info.optString("age", "").ifEmpty { info.optString("mpaa_rating", "") }.ifEmpty { null }
        val width       = video?.optInt("width", 0)?.takeIf { it > 0 }
        val height      = video?.optInt("height", 0)?.takeIf { it > 0 }
        val plot        = info.optString("plot", "").ifEmpty { info.optString("description", "") }.ifEmpty { null }
        val genre       = info.optString("genre", "").ifEmpty { null }
        return VodDetailInfo(director, cast, duration, country, age, width, height, plot, genre,
            rating, tmdbId, backdrop)
    }

    /**
     * Builds a w1280 image URL from the movie's backdrop_path on TMDB. A missing body, a missing
     * path or any exception gives null; nothing is cached.
     */
    private fun getTmdbBackdropUrl(tmdbId: String): String? = try {
        val key = "YOUR_TMDB_API_KEY"
        val url = "https://api.themoviedb.org/3/movie/$tmdbId?api_key=$key"
        val response = client.newCall(Request.Builder().url(url).build()).execute()
        val json = JSONObject(response.body?.string() ?: return null)
        val path = json.optString("backdrop_path", "").takeIf { it.isNotEmpty() } ?: return null
        "https://image.tmdb.org/t/p/w1280$path"
    } catch (_: Exception) { null }

    /**
     * Matches a 19xx or 20xx year in parentheses at the very end of a name, allowing trailing
     * spaces.
     */
    private val yearInNameRegex = Regex("\\((19|20)\\d{2}\\)\\s*$")

    /**
     * The date field wins when its first four characters are digits: "2019-05-01" gives "2019".
     * Otherwise the name's trailing "(2004)" gives "2004", and neither gives null.
     */
    private fun parseYear(dateRaw: String, name: String): String? {
        dateRaw.take(4).takeIf { it.length == 4 && it.all(Char::isDigit) }?.let { return it }
        yearInNameRegex.find(name)?.value?.trim('(', ')')?.let { return it }
        return null
    }

    /**
     * Returns the id of TMDB's first TV search hit, or null. The year filter is added only when
     * the year has four characters. Results, null included, are cached under "<name>|<year>".
     */
    private fun searchTmdbTvId(name: String, year: String?): String? {
        val cacheKey = "$name|$year"
        if (tmdbSearchCache.containsKey(cacheKey)) return tmdbSearchCache[cacheKey]
        val key = "YOUR_TMDB_API_KEY"
        val yearParam = if (year?.length == 4) "&first_air_date_year=$year" else ""
        val url = "https://api.themoviedb.org/3/search/tv?api_key=$key&language=en-US&query=${enc(name)}$yearParam"
        val result = try {
            // A missing body becomes "", which makes the JSONObject constructor throw, and so the
            // result is null.
            val body = client.newCall(Request.Builder().url(url).build()).execute().body?.string() ?: ""
            val json = JSONObject(body)
            val results = json.optJSONArray("results")
            results?.optJSONObject(0)?.optInt("id", 0)?.takeIf { it > 0 }?.toString()
        } catch (_: Exception) { null }
        tmdbSearchCache[cacheKey] = result
        return result
    }

    /**
     * A cached season is returned at once. The containsKey check then separates a cached null (a
     * lookup that already failed) from a key never seen, so failures are not requested again.
     */
    private fun getTmdbTvSeasonInfo(tmdbId: String, seasonNum: Int): TmdbSeasonInfo? {
        val cacheKey = "$tmdbId:$seasonNum"
        tmdbSeasonCache[cacheKey]?.let { return it }
        if (tmdbSeasonCache.containsKey(cacheKey)) return null
        val key = "YOUR_TMDB_API_KEY"
        val url = "https://api.themoviedb.org/3/tv/$tmdbId/season/$seasonNum?api_key=$key&language=en-US"
        val result = try {
            val response = client.newCall(Request.Builder().url(url).build()).execute()
            val bodyStr = response.body?.string() ?: ""
            val http = response.code
            val json = JSONObject(bodyStr)
            val seasonName = json.optString("name", "").takeIf { it.isNotEmpty() }
            val eps = json.optJSONArray("episodes")
            val map = mutableMapOf<Int, TmdbEpisodeInfo>()
            if (eps != null) {
                for (i in 0 until eps.length()) {
                    val ep = eps.optJSONObject(i) ?: continue
                    // Episodes without a positive episode_number are skipped; the map key is
                    // TMDB's own number.
                    val epNum = ep.optInt("episode_number", -1).takeIf { it > 0 } ?: continue
                    map[epNum] = TmdbEpisodeInfo(
                        name = ep.optString("name", "").takeIf { it.isNotEmpty() },
                        overview = ep.optString("overview", "").takeIf { it.isNotEmpty() }
                    )
                }
            }
            tmdbDebugLog[cacheKey] = "url=$url\nhttp=$http\nepisodes_parsed=${map.size}\nbody=${bodyStr.take(500)}"
            // A reply with neither a season name nor any episode, such as an error body, is cached
            // as null.
            if (seasonName == null && map.isEmpty()) null else TmdbSeasonInfo(seasonName, map)
        } catch (e: Exception) {
            tmdbDebugLog[cacheKey] = "url=$url\nexception=$e"
            null
        }
        tmdbSeasonCache[cacheKey] = result
        return result
    }

    // ── TVHeadend ─────────────────────────────────────────────────────────────

    fun loginTvheadend(host: String, port: Int, user: String, pass: String): Session? {
        val base = "http://$host:$port"
        for (path in listOf("/api/channel.m3u", "/playlist/channels.m3u", "/playlist")) {
            try {
                val req = Request.Builder()
                    .url("$base$path")
                    .header("Authorization", Credentials.basic(user, pass))
                    .build()
                val resp = client.newCall(req).execute()
                val contentType = resp.body?.contentType()?.toString().orEmpty()
                if (resp.isSuccessful && contentType.contains("mpegurl", true)) {
                    // The body is not read on this path, so the response is closed here.
                    resp.close()
                    return Session(type = "tvheadend", base = base, user = user, pass = pass)
                }
                val body = resp.body?.string() ?: continue
                if (body.trimStart().startsWith("#EXTM3U"))
                    return Session(type = "tvheadend", base = base, user = user, pass = pass)
            } catch (_: Exception) {
            }
        }
        return null
    }

    /**
     * Uses the same three paths as loginTvheadend and parses the first body that starts with
     * #EXTM3U. If none matches, the result is an empty list.
     */
    fun getTvheadendChannels(session: Session): List<Channel> {
        val base = session.base
        val user = session.user ?: ""
        val pass = session.pass ?: ""
        for (path in listOf("/api/channel.m3u", "/playlist/channels.m3u", "/playlist")) {
            try {
                val req = Request.Builder()
                    .url("$base$path")
                    .header("Authorization", Credentials.basic(user, pass))
                    .build()
                val resp = client.newCall(req).execute()
                val body = resp.body?.string() ?: continue
                if (body.trimStart().startsWith("#EXTM3U")) return parseM3u(body)
            } catch (_: Exception) {
            }
        }
        return emptyList()
    }

    /**
     * Reads each #EXTINF line together with the line after it. `#EXTINF:-1 tvg-id="a"
     * group-title="News",Name` followed by a URL line becomes a channel with id "a", EPG id "a",
     * category "News" and name "Name". The name is the text after the last comma.
     */
    private fun parseM3u(m3u: String): List<Channel> {
        val channels = mutableListOf<Channel>()
        val lines = m3u.lines()
        var idx = 1
        var i = 0
        while (i < lines.size) {
            val line = lines[i].trim()
            if (line.startsWith("#EXTINF:")) {
                val name = line.substringAfterLast(",").trim()
                val tvgId = Regex("""tvg-id="([^"]*)"""").find(line)?.groupValues?.getOrNull(1).orEmpty()
                val tvgLogo = Regex("""tvg-logo="([^"]*)"""").find(line)?.groupValues?.getOrNull(1).orEmpty()
                val groupTitle = Regex("""group-title="([^"]*)"""").find(line)?.groupValues?.getOrNull(1).orEmpty()
                // The URL is taken from the line right after #EXTINF. If that line is empty or
                // starts with '#', no channel is added for this entry.
                i++
                val url = lines.getOrNull(i)?.trim().orEmpty()
                if (url.isNotEmpty() && !url.startsWith("#")) {
                    channels.add(Channel(
                        id = tvgId.ifEmpty { idx.toString() },
                        num = idx,
                        name = name.ifEmpty { "Channel $idx" },
                        streamUrl = url,
                        logoUrl = tvgLogo.ifEmpty { null },
                        epgChannelId = tvgId.ifEmpty { null },
                        categoryId = groupTitle.ifEmpty { null }
                    ))
                    // idx counts only channels that were added, so numbers run 1, 2, 3 with no
                    // gaps. When there is no tvg-id, the id falls back to this number.
                    idx++
                }
            }
            i++
        }
        return channels
    }

    /**
     * Form-style UTF-8 encoding; a space becomes '+'.
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    /**
     * Base64 that cannot be decoded makes decode throw, and the input is returned as it was.
     */
    private fun decodeB64(s: String): String = try {
        String(Base64.decode(s, Base64.DEFAULT), Charsets.UTF_8)
    } catch (_: Exception) { s }
}
