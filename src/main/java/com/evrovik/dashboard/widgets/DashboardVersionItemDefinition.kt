/*
 * Shows a release version row in a dashboard widget with its own dashboard layout. Binding runs
 * the base binding first, then adds the widget group tag and transition name and hides the
 * progress bar.
 */
package com.evrovik.dashboard.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.R
import com.evrovik.agile.databinding.ItemVersionBinding
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.project.components.release.VersionItemViewModel
import com.evrovik.base.tools.invisible
import com.evrovik.model.data.Widget

class DashboardVersionItemDefinition(private val widget: Widget, private val version: Version) :
    VersionItemViewModel(version) {

    /**
     * Inflates item_dashboard_version in place of the base layout, not attached to the parent.
     */
    override fun viewCreator(): (ViewGroup) -> View = { parent ->
        LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_version, parent, false)
    }

    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.setTag(R.id.group_key, "widget_content_${widget.id}")
        itemView.transitionName = "${widget.id}_${version.id}"
        // Binding fails if the dashboard layout lacks views that ItemVersionBinding requires; the
        // bar is hidden but keeps its space.
        ItemVersionBinding.bind(itemView).progressBar.invisible()
    }

}
