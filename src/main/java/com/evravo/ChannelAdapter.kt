/*
 * RecyclerView adapter that shows each channel's number, name, optional EPG line and logo. It
 * keeps the channel list and a map of EPG text keyed by channel id, and binding reads both. Row
 * clicks and focus gains report adapter positions through the onSelect and onFocus callbacks.
 * setChannels replaces the list and wipes all EPG text, so EPG updates have to arrive after it.
 */
package com.evravo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evravo.model.Channel

class ChannelAdapter(
    val channels: MutableList<Channel> = mutableListOf(),
    val onSelect: (Int) -> Unit = {},
    val onFocus: (Int) -> Unit = {}
) : RecyclerView.Adapter<ChannelAdapter.VH>() {

    var focusedPosition: Int = 0

    // channelId -> EPG text
    private val epgMap = mutableMapOf<String, String>()

    inner class VH(val view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.ivLogo)
        val logoFb: TextView = view.findViewById(R.id.tvLogoFallback)
        val num: TextView = view.findViewById(R.id.tvNum)
        val name: TextView = view.findViewById(R.id.tvName)
        val epg: TextView = view.findViewById(R.id.tvEpg)
        init {
            // The NO_POSITION guard skips events from holders that currently have no adapter
            // position.
            view.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onSelect(adapterPosition) }
            view.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && adapterPosition != RecyclerView.NO_POSITION) onFocus(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_channel, parent, false))

    override fun getItemCount() = channels.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val ch = channels[position]

        // Numbers of zero or below show as blank text.
        holder.num.text = if (ch.num > 0) ch.num.toString() else ""
        holder.name.text = ch.name

        // EPG
        val epg = epgMap[ch.id]
        // Holders are recycled, so both branches set visibility; otherwise a previous channel's
        // EPG line could stay visible.
        if (epg != null) {
            holder.epg.text = epg
            holder.epg.visibility = View.VISIBLE
        } else {
            holder.epg.visibility = View.GONE
        }

        // Logo: prefer remote URL via Glide, fallback to text
        if (!ch.logoUrl.isNullOrEmpty()) {
            holder.logo.visibility = View.VISIBLE
            // INVISIBLE keeps the fallback's space in the layout, while the other branch uses GONE
            // for the logo. A failed load shows a transparent image.
            holder.logoFb.visibility = View.INVISIBLE
            Glide.with(holder.logo.context)
                .load(ch.logoUrl)
                .error(android.R.color.transparent)
                .into(holder.logo)
        } else {
            holder.logo.visibility = View.GONE
            holder.logoFb.visibility = View.VISIBLE
            // With no logo URL, the row shows fixed placeholder text instead.
            holder.logoFb.text = "WeeTV"
        }
    }

    fun setChannels(list: List<Channel>) {
        channels.clear()
        channels.addAll(list)
        epgMap.clear()
        notifyDataSetChanged()
    }

    fun setEpg(channelId: String, text: String) {
        // Linear search by id; unknown ids are ignored and not stored.
        val idx = channels.indexOfFirst { it.id == channelId }
        if (idx >= 0) {
            epgMap[channelId] = text
            notifyItemChanged(idx)
        }
    }

    fun bulkSetEpg(updates: Map<String, String>) {
        // Unlike setEpg, every entry is stored, including ids not in channels; these stay in the
        // map until the next setChannels.
        epgMap.putAll(updates)
        notifyDataSetChanged()
    }
}
