/*
 * Shows a sprint row in a dashboard widget using a dashboard-specific layout. After the base
 * binding, the row gets a per-widget group key and transition name, and its progress bar is
 * hidden.
 */
package com.evrovik.dashboard.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.R
import com.evrovik.agile.databinding.ItemSprintBinding
import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.project.components.sprint.SprintItemViewModel
import com.evrovik.base.tools.invisible
import com.evrovik.model.data.Widget

class DashboardSprintItemDefinition(private val widget: Widget, private val sprint: Sprint) :
    SprintItemViewModel(sprint) {

    /**
     * Replaces the base layout; attachToRoot false leaves adding the view to the caller.
     */
    override fun viewCreator(): (ViewGroup) -> View = { parent ->
        val view = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.item_dashboard_sprint, parent, false)

        view
    }

    override fun bind(itemView: View) {
        super.bind(itemView)
        // Every row of widget 5 shares "widget_content_5", which groups them by widget.
        itemView.setTag(R.id.group_key, "widget_content_${widget.id}")
        itemView.transitionName = "${widget.id}_${sprint.id}"
        // ViewBinding throws if the dashboard layout lacks a view the binding requires; invisible
        // keeps the bar's space.
        ItemSprintBinding.bind(itemView).progressBar.invisible()
    }
}
