/*
 * A bottom-anchored dialog that draws its items as a horizontal row of 48dp icons. setItems can
 * run before the dialog is created: it only stores the list until onCreate builds the row. After a
 * MenuItem's checked state changes, pass it to updateItem to refresh its view. Views are found
 * through a map keyed by item key, which updateItems rebuilds.
 */
package com.wellevex.nosdk.web.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.wellevex.nosdk.view.dialog.BaseDialog

/**
 * The web page's "more" menu: a row of icons; an item that is not checked is shown disabled and
 * takes no tap.
 */
class MenuDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * The checked state can change after the item is built; it is read again at bind time and at
     * tap time.
     */
    class MenuItem(
        val key: String,
        @DrawableRes val icon: Int,
        private var checked: Boolean,
        val onClick: (View?) -> Unit
    ) {
        fun setChecked(checked: Boolean) {
            this.checked = checked
        }

        fun isChecked(): Boolean = checked
    }

    private val items = ArrayList<MenuItem>()
    /**
     * If two items share a key, the later view replaces the earlier one here, so updateItem
     * reaches only the last.
     */
    private val itemViews = HashMap<String, ImageView>()
    /**
     * Null until onCreate; until then updateItems does nothing.
     */
    private var container: LinearLayout? = null

    fun setItems(items: List<MenuItem>) {
        this.items.clear()
        this.items.addAll(items)
        updateItems()
    }

    /**
     * Returns the first item with the key.
     */
    fun findItem(key: String): MenuItem? = items.firstOrNull { it.key == key }

    /**
     * Both a null item and one whose view is not built yet are ignored.
     */
    fun updateItem(item: MenuItem?) {
        item ?: return
        itemViews[item.key]?.let { bind(it, item) }
    }

    fun updateItems() {
        val row = container ?: return
        row.removeAllViews()
        itemViews.clear()
        // Converts 48dp to pixels: at density 2.0 this gives 96 px.
        val size = (48 * context.resources.displayMetrics.density).toInt()
        items.forEach { item ->
            val view = ImageView(context)
            view.setImageResource(item.icon)
            bind(view, item)
            itemViews[item.key] = view
            row.addView(view, LinearLayout.LayoutParams(size, size))
        }
    }

    private fun bind(view: ImageView, item: MenuItem) {
        view.isEnabled = item.isChecked()
        // The listener checks the state again at tap time, so an item unchecked without calling
        // updateItem still ignores taps.
        view.setOnClickListener { if (item.isChecked()) item.onClick(it) }
    }

    /**
     * The row is built here, then filled with any items set before creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        setContentView(container!!)
        window?.setGravity(Gravity.BOTTOM)
        updateItems()
    }
}
