/*
 * A debug panel that inflates a layout holding a RecyclerView and feeds it a LogRecycleViewAdapter
 * for one log type. Lines that arrive before initView runs are buffered in tempLogs and handed to
 * the adapter when it is created. Later lines go straight to the adapter, which is then refreshed
 * and scrolled to its last position.
 */
package com.wellevex.common.debugview

import android.content.Context
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.wellevex.common.R
import com.wellevex.common.baseview.BaseDebugView

open class LogView(private val logType: LogType) : BaseDebugView() {

    var adapter: LogRecycleViewAdapter? = null
        private set

    var recyclerView: RecyclerView? = null
        private set

    private val tempLogs = ArrayList<String>()

    override fun initView(context: Context) {
        setInitedView(true)

        setContentView(LayoutInflater.from(context).inflate(R.layout.n_sdk_debug_view, null))

        recyclerView = contentView?.findViewById(R.id.recyclerview)
        // The third argument true gives a reversed layout.
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)

        adapter = LogRecycleViewAdapter(context, logType)

        // Buffered lines are added before the adapter is attached, so no notify call is needed
        // here.
        if (tempLogs.isNotEmpty()) {
            adapter?.also {
                it.addLog(tempLogs)
                if (it.itemCount > 0) {
                    recyclerView?.scrollToPosition(it.itemCount - 1)
                }
            }
        }

        recyclerView?.adapter = adapter
    }

    override fun addLog(log: String) {
        if (isInitedView()) {
            adapter?.also {
                it.addLog(log)
                // A full refresh is used because an add can also drop lines from the front of the
                // lists.
                it.notifyDataSetChanged()
                if (it.itemCount > 0) {
                    recyclerView?.scrollToPosition(it.itemCount - 1)
                }
            }
        } else {
            tempLogs.add(log)
        }
    }

    override fun addLogs(logs: ArrayList<String>) {
        if (isInitedView()) {
            adapter?.also {
                it.addLog(logs)
                it.notifyDataSetChanged()
                if (it.itemCount > 0) {
                    recyclerView?.scrollToPosition(it.itemCount - 1)
                }
            }
        } else {
            tempLogs.addAll(logs)
        }
    }
}
