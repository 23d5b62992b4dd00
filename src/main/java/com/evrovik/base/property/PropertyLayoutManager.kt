/*
 * Grid layout manager that sets its column count from the measured width and lets fill items span
 * the whole row while other items take one column. It keeps the attached RecyclerView so that the
 * span lookup can read item data by position.
 */
package com.evrovik.base.property

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evrovik.base.tools.pxToDp
import com.elnonia.ui.recyclerview.SimpleAdapter
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.group.GroupItemDefinition

open class PropertyLayoutManager(context: Context) : GridLayoutManager(context, 1) {

    private var recyclerView: RecyclerView? = null
    /**
     * Starting at 0 instead of null means the first non-zero width always differs and triggers a
     * recount.
     */
    private var recyclerViewWidth: Int? = 0

    companion object {
        const val MIN_ITEM_WIDTH = 160
    }

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Reads SimpleAdapter data first and falls back to getData. Before attach, or past
                // the end of the data, the item is null and takes the full row.
                val propertyDefinition =
                    ((recyclerView?.adapter as? SimpleAdapter)?.data
                        ?: recyclerView?.getData())
                        ?.getOrNull(position)
                // A group item spans according to its wrapped source definition; any other source
                // takes the whole row.
                if (propertyDefinition is GroupItemDefinition) return (propertyDefinition.source as? PropertyItemDefinition)?.let {
                    if (it.isFill) spanCount
                    else 1
                } ?: spanCount
                if (propertyDefinition is PropertyItemDefinition) {
                    return if (propertyDefinition.isFill) spanCount
                    else 1
                }

                return spanCount
            }
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)

        recyclerView = view
    }

    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        widthSpec: Int,
        heightSpec: Int
    ) {
        val width = View.MeasureSpec.getSize(widthSpec)
        // Recount only on a changed, non-zero width. For example, a width that pxToDp turns into
        // 400 gives 400 / 160 truncated to 2 columns.
        if ((recyclerViewWidth == null || recyclerViewWidth!! != width) && width != 0) {
            recyclerViewWidth = width
            // A grid needs at least one span, even when narrower than one item
            spanCount = (width.pxToDp() / MIN_ITEM_WIDTH).toInt().coerceAtLeast(1)
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec)
    }
}
