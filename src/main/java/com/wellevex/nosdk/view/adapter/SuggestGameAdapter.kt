/*
 * Holds its own list of games; each row inflates the item layout and shows one game's name.
 */
package com.wellevex.nosdk.view.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wellevex.nosdk.R
import com.wellevex.nosdk.bean.SuggestGameItem

/**
 * The user centre's row of suggested games, one name each.
 */
class SuggestGameAdapter(private val activity: Activity) : RecyclerView.Adapter<SuggestGameAdapter.Holder>() {
    private val games = ArrayList<SuggestGameItem?>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_game_name)
    }

    /**
     * Copies the items, so later changes to the caller's list aren't seen; it doesn't notify the
     * RecyclerView, so the caller must after calling it.
     */
    fun setGames(games: List<SuggestGameItem?>) {
        this.games.clear()
        this.games.addAll(games)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(activity).inflate(R.layout.nosdk_center_suggest_game_item, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null item or null name shows an empty text, not "null".
        holder.name.text = games[position]?.name.orEmpty()
    }

    override fun getItemCount(): Int = games.size
}
