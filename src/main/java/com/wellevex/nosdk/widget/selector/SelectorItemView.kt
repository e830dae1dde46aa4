/*
 * A centred, padded TextView carrying a tag string. Once joinGroup runs, each tap goes to
 * SelectorGroup.onItemTapped, which changes the item's selected state and reports the tag.
 */
package com.wellevex.nosdk.widget.selector

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.wellevex.nosdk.R

/**
 * One selectable row with a label; a tap is reported to the group it joined.
 */
class SelectorItemView(context: Context) : TextView(context) {
    var selectorTag: String? = null
        private set

    init {
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.drawable.n_sdk_selector_item_bg)
    }

    fun setLabel(label: String?) {
        text = label
    }

    fun setSelectorTag(tag: String) {
        selectorTag = tag
    }

    /**
     * The click listener is replaced on each join, so after joining two groups, taps reach only
     * the last one, though the item stays in both lists.
     */
    fun joinGroup(key: String, group: SelectorGroup) {
        group.add(key, this)
        setOnClickListener { group.onItemTapped(key, this) }
    }
}
