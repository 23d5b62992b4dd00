/*
 * Adapts a dashboard widget whose content is a list of sprints to the base list widget. Each
 * sprint becomes one row definition, the subtitle shows how many there are with the number
 * coloured, and the "see all" target is the sprint navigation action.
 */
package com.evrovik.dashboard.widgets

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.evrovik.R
import com.evrovik.agile.model.data.Sprint
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.ListWidgetItemDefinition
import com.evrovik.dashboard.WidgetContent
import com.elnonia.ui.recyclerview.ItemDefinition

class SprintsWidgetItemDefinition(private val widgetContent: WidgetContent) : ListWidgetItemDefinition(widgetContent.widget) {

    @Suppress("UNCHECKED_CAST")
    val sprints = widgetContent.content as? List<Sprint> ?: listOf()

    override fun listItemDefinitions(): List<ItemDefinition> = sprints.map { DashboardSprintItemDefinition(widgetContent.widget, it) }

    override fun subtitle(): CharSequence =
            SpannableStringBuilder().apply {
                append(stringRes(R.string.total_prefix))
                append(SpannableString("${sprints.size}").apply {
                    setSpan(ForegroundColorSpan(colorRes(R.color.text_base)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
                append("个迭代")
            }

    override fun toAllFragment(): Int? = R.id.action_mainFragment_to_dashboardSprintFragment
}
