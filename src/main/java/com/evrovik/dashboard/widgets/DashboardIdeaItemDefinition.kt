/*
 * Reuses the idea row's binding and adds dashboard identity. A group tag names the owning widget,
 * and the transition name joins widget id and idea id, so one idea shown in two widgets gets
 * distinct names.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.evrovik.R
import com.evrovik.model.data.Widget
import com.evrovik.ship.item.IdeaItemDefinition
import com.evrovik.ship.model.data.IdeaWithProps

class DashboardIdeaItemDefinition(
    private val widget: Widget,
    private val ideaWithProps: IdeaWithProps
) : IdeaItemDefinition(ideaWithProps) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.setTag(R.id.group_key, "widget_content_${widget.id}")
        itemView.transitionName = "${widget.id}_${ideaWithProps.idea.id}"
    }
}
