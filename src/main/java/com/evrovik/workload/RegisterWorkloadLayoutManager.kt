/*
 * Lays out a three-column grid where hour and progress items take one column each and every other
 * item spans the full row. The span lookup reads the item list from the RecyclerView captured in
 * onAttachedToWindow.
 */
package com.evrovik.workload

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.SimpleAdapter
import com.elnonia.ui.recyclerview.getData

class RegisterWorkloadLayoutManager(context: Context) : GridLayoutManager(context, 3) {
    /**
     * Null until the manager is attached; until then getSpanSize gives every position the full
     * spanCount.
     */
    private var recyclerView: RecyclerView? = null

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Hour and progress items share a row; everything else spans the full width
                val definition = ((recyclerView?.adapter as? SimpleAdapter)?.data ?: recyclerView?.getData())
                    ?.getOrNull(position)
                // Example: three consecutive hour items each take 1 of 3 spans and so share one
                // row. An out-of-range position yields null and takes the full width.
                if (definition is HourItemDefinition || definition is ProgressItemDefinition) {
                    return 1
                }
                return spanCount
            }
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }
}
