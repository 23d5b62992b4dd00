/*
 * Lays out the create-post list on a six-column grid, where each follower cell and the add cell
 * take one column and every other row takes all six.
 */
package com.evrovik.discuss

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.SimpleAdapter
import com.elnonia.ui.recyclerview.getData

class CreatePostLayoutManager(context: Context, spanCount: Int = 6) :
    GridLayoutManager(context, spanCount) {

    init {
        // User items and the "add" item share a row; everything else takes the full width
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Reads items from the attached adapter and falls back to getData(); before
                // attachment the list is null, so every position gets six.
                val dataList = (recyclerView?.adapter as? SimpleAdapter)?.data
                    ?: recyclerView?.getData()
                val definition = dataList?.getOrNull(position)
                val key = definition?.key()
                // Six follower or add cells fit on a row, so four users plus the add cell share
                // one row of five cells.
                return if (key == "add" || key.toString().contains("UserItemDefinition_")) {
                    1
                } else {
                    6
                }
            }
        }
    }

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }
}
