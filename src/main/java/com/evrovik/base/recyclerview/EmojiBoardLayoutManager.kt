/*
 * Lays out an emoji board as a grid in which every EmojiHeadDefinition item fills a whole row and
 * each other item takes one cell, found by looking up the item at each position in the attached
 * list's data.
 */
package com.evrovik.base.recyclerview

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.emoji.EmojiHeadDefinition
import com.elnonia.ui.recyclerview.SimpleAdapter
import com.elnonia.ui.recyclerview.getData

class EmojiBoardLayoutManager(
    context: Context,
    spanCount: Int = 8
) : GridLayoutManager(context, spanCount) {

    /**
     * Set on attach; until then the data is null and every position gets a span of one.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val data = (recyclerView?.adapter as? SimpleAdapter)?.data
                    ?: recyclerView?.getData()

                // 表情分类标题占满整行
                return when (data?.getOrNull(position)) {
                    is EmojiHeadDefinition -> spanCount
                    else -> 1
                }
            }
        }
    }
}
