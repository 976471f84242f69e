/*
 * Keeps the saved connections as one JSON array string in shared preferences, and every change
 * loads the whole list, modifies it and saves it back. No copy is cached between calls, so each
 * method sees what the previous one wrote. Entries are matched on url and type together.
 * syncFromActivePrefs copies the active connection, stored under its own keys in the same prefs
 * file, into this list.
 */
package com.evravo

import android.content.Context

import org.json.JSONArray
import org.json.JSONObject

// ─── Connections helper ───────────────────────────────────────────────────────

object ConnectionsHelper {
    private const val PREFS = "evravo"
    private const val KEY = "saved_connections"

    fun load(context: Context): List<SavedConnection> {
        // A missing key gives an empty list, and a malformed string also ends in the catch below
        // with an empty list.
        val raw = context.getSharedPreferences(PREFS, 0).getString(KEY, null) ?: return emptyList()
        return try {
            val arr = JSONArray(raw)
            (0 until arr.length()).mapNotNull { i ->
                val obj = arr.optJSONObject(i) ?: return@mapNotNull null
                SavedConnection(
                    url     = obj.optString("url"),
                    type    = obj.optString("type", "credentials"),
                    user    = obj.optString("user", ""),
                    pass    = obj.optString("pass", ""),
                    mac     = obj.optString("mac", ""),
                    name    = obj.optString("name", ""),
                    expDate = obj.optString("exp_date", "").ifEmpty { null }
                )
            }
        } catch (e: Exception) { emptyList() }
    }

    fun save(context: Context, list: List<SavedConnection>) {
        val arr = JSONArray()
        list.forEach { conn ->
            val obj = JSONObject().apply {
                put("url",      conn.url)
                put("type",     conn.type)
                put("user",     conn.user)
                put("pass",     conn.pass)
                put("mac",      conn.mac)
                put("name",     conn.name)
                put("exp_date", conn.expDate ?: "")
            }
            arr.put(obj)
        }
        // apply() writes to disk in the background but updates the in-memory prefs at once, so a
        // following load already sees this list.
        context.getSharedPreferences(PREFS, 0).edit().putString(KEY, arr.toString()).apply()
    }

    fun addOrUpdate(context: Context, conn: SavedConnection) {
        val list = load(context).toMutableList()
        // The key is url plus type, so (x, "credentials") and (x, "mac") are two separate entries.
        val idx  = list.indexOfFirst { it.url == conn.url && it.type == conn.type }
        // An updated entry keeps its position, while a new one goes to the front; for example,
        // adding (y, mac) to [A, B] gives [(y, mac), A, B].
        if (idx >= 0) list[idx] = conn else list.add(0, conn)
        save(context, list)
    }

    /**
     * index follows the order load returns, and an out-of-range index writes nothing.
     */
    fun delete(context: Context, index: Int) {
        val list = load(context).toMutableList()
        if (index in list.indices) { list.removeAt(index); save(context, list) }
    }

    fun syncFromActivePrefs(context: Context) {
        val sp  = context.getSharedPreferences(PREFS, 0)
        // Nothing is synced when the active url is missing or empty.
        val url = sp.getString("url",  null)?.takeIf { it.isNotEmpty() } ?: return
        val type= sp.getString("type", "credentials") ?: "credentials"
        // The saved entry's name and expiry are not in the prefs, so they are carried over.
        val old = load(context).firstOrNull { it.url == url && it.type == type }
        addOrUpdate(context, SavedConnection(
            url  = url, type = type,
            user = sp.getString("user", "") ?: "",
            pass = sp.getString("pass", "") ?: "",
            mac  = sp.getString("mac",  "") ?: "",
            name = old?.name ?: "", expDate = old?.expDate,
        ))
    }
}
