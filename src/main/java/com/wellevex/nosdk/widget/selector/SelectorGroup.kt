package com.wellevex.nosdk.widget.selector

/**
 * Groups selector items by key; in single mode (1) a tap selects that item and clears the others
 * of its group, in any other mode a tap toggles it. The listener gets the key, the item's tag and
 * whether it is now selected.
 */
class SelectorGroup {
    private var selectMode: Int = MODE_SINGLE
    private var onSelectListener: ((key: String?, tag: String?, selected: Boolean) -> Unit)? = null
    private val groups = HashMap<String, MutableList<SelectorItemView>>()

    fun setSelectMode(mode: Int) {
        selectMode = mode
    }

    fun setOnSelectListener(listener: (key: String?, tag: String?, selected: Boolean) -> Unit) {
        onSelectListener = listener
    }

    internal fun add(key: String, item: SelectorItemView) {
        groups.getOrPut(key) { ArrayList() }.add(item)
    }

    internal fun onItemTapped(key: String, item: SelectorItemView) {
        if (selectMode == MODE_SINGLE) {
            groups[key]?.forEach { it.isSelected = it === item }
        } else {
            item.isSelected = !item.isSelected
        }
        onSelectListener?.invoke(key, item.selectorTag, item.isSelected)
    }

    companion object {
        const val MODE_SINGLE = 1
    }
}
