package com.elnonia.ui.kanban.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elnonia.ui.kanban.adapter.KanbanPagerAdapter

/**
 * A board whose columns are the pages of a [KanbanPagerAdapter], paged sideways.
 */
class Kanban @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val viewPager = ViewPager2(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * The card being moved; the pages hide it in their lists while it is set.
     */
    var selectedItemViewHolder: RecyclerView.ViewHolder? = null

    fun setPagerAdapter(adapter: KanbanPagerAdapter) {
        adapter.kanban = this
        viewPager.adapter = adapter
    }
}
