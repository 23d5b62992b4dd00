/*
 * Base for a recycler row that shows a title beside a content area filled in by a subclass.
 * viewCreator builds the row from three views with fixed ids and lays them out through
 * RowPropertyItemLayout. bind later finds those views by id, sets the title, and passes the
 * content layout to bindContentView.
 */
package com.evrovik.workload

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evrovik.base.property.RowPropertyItemLayout
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ItemDefinition

abstract class WorkloadPropertyItemDefinition(private val title: String) : ItemDefinition {

    private fun createContentView(viewGroup: ViewGroup): View {
        val contentLayout = ConstraintLayout(viewGroup.context)
        // Keeps the content area at least dp(22) tall even when the subclass adds no children.
        contentLayout.minHeight = dp(22)
        return contentLayout
    }

    /**
     * Called from bind after the title is set, with the ConstraintLayout created by
     * createContentView.
     */
    abstract fun bindContentView(
        contentViewGroup: ConstraintLayout,
    )


    override fun bind(itemView: View) {
        itemView.findViewById<TextView>(R.id.property_item_title).text = title
        val contentView = itemView.findViewById<ConstraintLayout>(R.id.property_item_content)
        // Throws if the item view was not built by viewCreator and so lacks property_item_content.
        bindContentView(contentView!!)
    }

    /**
     * The ids set here are the ones bind looks up, so the two must stay in step.
     */
    override fun viewCreator(): (ViewGroup) -> View = { viewGroup ->
        val labelTextView = TextView(viewGroup.context).apply {
            id = R.id.property_item_title
        }
        val contentLayout = createContentView(viewGroup).apply {
            id = R.id.property_item_content
        }
        val linearLoading = View(viewGroup.context).apply {
            id = R.id.property_item_loading
        }

        RowPropertyItemLayout().normalState(
            labelTextView,
            contentLayout,
            linearLoading
        )
    }
}
