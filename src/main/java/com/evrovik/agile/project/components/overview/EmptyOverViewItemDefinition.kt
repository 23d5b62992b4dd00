/*
 * An overview card for a widget with nothing to show. Its body is a plain text view holding the
 * "nothing" string. It contributes no content items, and binding does nothing beyond the shared
 * card setup.
 */
package com.evrovik.agile.project.components.overview

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evrovik.agile.R
import com.evrovik.agile.model.data.ProjectWidget
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ContentItem

class EmptyOverViewItemDefinition(
    projectWidget: ProjectWidget,
    settingClick: (view: View, definition: OverViewItemDefinition) -> Unit
) : OverViewItemDefinition(projectWidget, settingClick) {
    override fun contentViewCreator(): (parent: ViewGroup) -> View = {
        TextView(it.context).apply {
            text = R.string.nothing.stringRes()
        }
    }

    override fun contentViewContent(): List<ContentItem<*>> = emptyList()

    override fun bindContentView(itemView: View) {}
}
