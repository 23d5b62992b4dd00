/*
 * Shows every idea of a dashboard widget. The content is taken as a list of IdeaWithProps, and
 * each idea becomes a row bound to the widget. The subtitle states the count, with the number
 * colored.
 */
package com.evrovik.dashboard.widgets

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.DashboardAllItemsFragment
import com.evrovik.dashboard.WidgetContent
import com.evrovik.ship.model.data.IdeaWithProps
import com.elnonia.ui.recyclerview.ItemDefinition

/**
 * 查看仪表盘小部件 需求 全部内容
 */
class AllIdeasFragment : DashboardAllItemsFragment() {

    override fun subtitle(widgetContent: WidgetContent): CharSequence {
        // The list's element type is not checked at runtime, so a wrong element type fails only
        // when an element is used.
        val ideas = widgetContent.content as List<IdeaWithProps>
        return SpannableStringBuilder().apply {
            append(stringRes(R.string.total_prefix))
            // The span covers only the digits. For example, 12 ideas give the prefix, then a
            // colored "12", then 个需求.
            val items = SpannableString("${ideas.size}").apply {
                setSpan(ForegroundColorSpan(colorRes(R.color.text_base)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            append(items)
            append("个需求")
        }
    }

    override fun items(widgetContent: WidgetContent): List<ItemDefinition> {
        val ideas = widgetContent.content as List<IdeaWithProps>
        return ideas.map { DashboardIdeaItemDefinition(widgetContent.widget, it) }
    }

}
