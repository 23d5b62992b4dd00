/*
 * Dashboard project row that hides the favorite control and tags each bound view with its widget.
 */
package com.evrovik.dashboard

import android.view.View
import com.evrovik.R
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.project.ProjectItemView
import com.evrovik.model.data.Widget

class DashboardProjectItemDefinition(private val widget: Widget, private val project: Project) : ProjectItemView(project) {

    init {
        showFavorite = false
    }

    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.setTag(R.id.group_key, "widget_content_${widget.id}")
        // For example, widget 7 and project 42 give the transition name "7_42", one per widget and
        // project pair.
        itemView.transitionName = "${widget.id}_${project.id}"
    }

}
