/*
 * Holds log lines for one log type and shows one white TextView per line in a RecyclerView. Every
 * added line goes into items, and also into filterItems when it contains the current filter key.
 * After each add, both lists are trimmed from the front to a per-type limit. While a filter key is
 * set, the count and binding read filterItems; otherwise they read items. Callers must notify the
 * adapter themselves, since neither add method does so.
 */
package com.wellevex.common.debugview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.wellevex.common.utils.ToastUtils

class LogRecycleViewAdapter constructor(private val context: Context, private val logType: LogType) : RecyclerView.Adapter<LogRecycleViewAdapter.VH>() {

    /**
     * Per-type caps used by maxLogLength: NET_LOG keeps 100 lines, BI_LOG keeps 200, and
     * NORMAL_LOG or any other type keeps 500.
     */
    companion object {
        const val MAX_LOG_COUNT = 500
        const val MAX_NET_LOG_COUNT = 100
        const val MAX_BI_LOG_COUNT = 200
        
    }

    private val items = ArrayList<String>()

    private val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

    private var filterItems = ArrayList<String>()

    private var filterKey = ""

    fun addLog(log: String) {
        items.add(log)
        // With an empty filterKey every line matches, so filterItems mirrors items until a key is
        // set.
        if (log.contains(filterKey)) {
            filterItems.add(log)
        }
        checkLogMax()
    }

    fun addLog(logs: ArrayList<String>) {
        items.addAll(logs)
        for (log in logs) {
            if (log.contains(filterKey)) {
                filterItems.add(log)
            }
        }
        checkLogMax()
    }

    /**
     * Drops the oldest lines first. For example, a NET_LOG adapter at 100 lines that gets 3 more
     * removes the first 3 from each list and ends at 100.
     */
    private fun checkLogMax() {
        val maxLogCount = maxLogLength()

        while (items.size > maxLogCount) {
            Log.e("wellevex_nosdk", "Log's count is ${items.size} > $maxLogCount, remove the first log")
            items.removeAt(0)
        }
        while (filterItems.size > maxLogCount) {
            Log.e("wellevex_nosdk", "Log's count is ${filterItems.size} > $maxLogCount, remove the first log")
            filterItems.removeAt(0)
        }
    }

    private fun maxLogLength(): Int {
        return when (logType) {
            LogType.NORMAL_LOG -> MAX_LOG_COUNT
            LogType.NET_LOG -> MAX_NET_LOG_COUNT
            LogType.BI_LOG -> MAX_BI_LOG_COUNT
            else -> MAX_LOG_COUNT
        }
    }

    /**
     * An empty key leaves filterItems as it was, and the count and binding then fall back to
     * items. A non-empty key rebuilds filterItems from all kept lines.
     */
    fun filterLog(key: String) {
        filterKey = key
        if (filterKey.isNotEmpty()) {
            filterItems = items.filter { log ->
                log.contains(filterKey)
            } as ArrayList<String>
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(TextView(context))
    }

    override fun getItemCount(): Int {
        return if (filterKey.isNotEmpty()) {
            filterItems.size
        } else {
            items.size
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (filterKey.isNotEmpty()) {
            holder.setText(filterItems[position])
        } else {
            holder.setText(items[position])
        }
    }

    inner class VH(private val view: TextView) : RecyclerView.ViewHolder(view) {
        init {
            view.setTextColor(Color.WHITE)
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            // Long-pressing a row copies its current text to the clipboard and returns true, so
            // the press is consumed.
            view.setOnLongClickListener {
                clipboardManager?.setPrimaryClip(
                    ClipData.newPlainText(
                        "omni-log",
                        view.text
                    )
                )
                ToastUtils.showToast(context, "Log copied!")

                true
            }
        }

        fun setText(text: String) {
            view.text = text
        }
    }
}
