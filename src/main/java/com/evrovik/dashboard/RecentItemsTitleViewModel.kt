/*
 * Supplies the fixed recent-items section title for the dashboard list. The row is a bold, 60dp
 * TextView whose content is its constant key, so it never changes. Clicks go through the onClick
 * property, which is read at click time.
 */
package com.evrovik.dashboard

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.R
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class RecentItemsTitleViewModel : ItemDefinition {

    var onClick: () -> Unit = {}

    /**
     * This key must stay different from the other title rows so the list can tell the headers
     * apart.
     */
    override fun key(): String = "recentWorkItems"

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(key()))
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            TextView(it.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    60.dp
                )
                text = stringRes(R.string.dashboard_recent_work_items)
                textSize = 20f
                gravity = Gravity.CENTER_VERTICAL
                typeface = Typeface.DEFAULT_BOLD
                setPadding(16.dp, paddingTop, paddingRight, paddingBottom)
                // The handler is looked up when the row is clicked, so replacing onClick later
                // takes effect on views that already exist.
                setOnClickListener { onClick.invoke() }
            }
        }
    }

    /**
     * Nothing to bind, because the label and listener are fixed in viewCreator.
     */
    override fun bind(itemView: View) {}

}
