/*
 * Adapts the wiki home page row for the dashboard. After the base bind, it tags the view with its
 * widget group and sets a transition name from widget id and page id. It also hides the favourite
 * icon when the layout has one and clears the row background.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import android.widget.ImageView
import com.evrovik.R
import com.evrovik.base.tools.gone
import com.evrovik.model.data.Widget
import com.evrovik.wiki.HomePageItemDefinition
import com.evrovik.wiki.model.data.Page

class DashboardPageItemDefinition(
    private val widget: Widget,
    page: Page
) : HomePageItemDefinition(page) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.setTag(R.id.group_key, "widget_content_${widget.id}")
        itemView.transitionName = "${widget.id}_${page.id}"

        itemView.findViewById<ImageView>(R.id.favorite)?.gone()
        itemView.background = null
    }
}
