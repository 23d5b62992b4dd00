/*
 * Shows a project row inside a dashboard widget, with the favorite control turned off.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.project.ProjectItemView
import com.evrovik.model.data.Widget

class DashboardProjectItemDefinition(private val widget: Widget, private val project: Project) :
    ProjectItemView(project) {

    init {
        this.showFavorite = false
    }

    override fun bind(itemView: View) {
        super.bind(itemView)
        // Widget id 3 and project id 7 give "3_7", so one project shown in two widgets gets two
        // different names.
        itemView.transitionName = "${widget.id}_${project.id}"
    }
}
