/*
 * Shows a wiki space row inside a dashboard widget, giving it a per-widget transition name and
 * hiding its favorite icon.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import android.widget.ImageView
import com.evrovik.R
import com.evrovik.base.tools.gone
import com.evrovik.model.data.Widget
import com.evrovik.wiki.SpaceItemDefinition
import com.evrovik.wiki.model.data.Space

class DashboardSpaceItemDefinition(private val widget: Widget, private val space: Space) :
    SpaceItemDefinition(space) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.transitionName = "${widget.id}_${space.id}"
        // Runs after super.bind so the base binding cannot show the icon again; the safe call
        // skips layouts without that view.
        itemView.findViewById<ImageView>(R.id.favorite)?.gone()
    }
}
