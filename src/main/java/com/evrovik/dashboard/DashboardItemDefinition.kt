/*
 * Describes one dashboard as a single-line, full-width text row whose clicks run the supplied
 * callback.
 */
package com.evrovik.dashboard

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.base.tools.dp
import com.evrovik.model.data.Dashboard
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class DashboardItemDefinition(private val dashboard: Dashboard, private val onClick: () -> Unit): ItemDefinition {
    override fun viewCreator(): (ViewGroup) -> View {
        return {
            val view = TextView(it.context)
            // Padding is 15 dp left and right and 12 dp top and bottom, and a long name is cut in
            // the middle to fit on one line.
            view.setPadding(15.dp(), 12.dp(), 15.dp(), 12.dp())
            view.maxLines = 1
            view.ellipsize = TextUtils.TruncateAt.MIDDLE
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            view
        }
    }

    /**
     * The dashboard id is the row's key, so two entries with the same id share a key even if their
     * names differ.
     */
    override fun key(): Any? {
        return dashboard.id
    }

    override fun bind(itemView: View) {
        // A view that is not a TextView is left untouched, with no text and no click listener.
        val view = itemView as? TextView
        if (view != null) {
            view.text = dashboard.name
            view.setOnClickListener { onClick() }
        }
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(dashboard.name))
    }

}
