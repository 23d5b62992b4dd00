/*
 * Builds the project-list widget from the widget content, cast to a list of widget projects. Each
 * row shows the project inside one entry, and the subtitle counts the entries with the number
 * tinted.
 */
package com.evrovik.dashboard.widgets

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.ListWidgetItemDefinition
import com.evrovik.dashboard.WidgetContent
import com.evrovik.model.data.WidgetProject
import com.elnonia.ui.recyclerview.ItemDefinition

class ProjectsWidgetItemDefinition(private val widgetContent: WidgetContent) :
    ListWidgetItemDefinition(widgetContent.widget) {

    /**
     * This cast has no empty-list fallback. Because generics are erased, it checks only that the
     * content is a List.
     */
    private val projects = widgetContent.content as List<WidgetProject>
    override fun listItemDefinitions(): List<ItemDefinition> {
        // Each row is given the project held inside the wrapper entry, paired with the widget.
        return projects.map {
            DashboardProjectItemDefinition(widgetContent.widget, it.project)
        }
    }

    override fun subtitle(): CharSequence {
        return SpannableStringBuilder().apply {
            append(R.string.total_prefix.stringRes())
            append(projects.size.toString().spannableString(ForegroundColorSpan(R.color.text_base.colorRes())))
            append("个项目")
        }
    }

    override fun toAllFragment(): Int? {
        return R.id.action_mainFragment_to_allProjectFragment
    }
}
