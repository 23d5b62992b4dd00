/*
 * Turns a widget's idea list into dashboard idea rows and a count subtitle. The list is read once
 * from the widget content at construction and used by both the rows and the subtitle, so the count
 * always matches the rows shown.
 */
package com.evrovik.dashboard.widgets

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.ListWidgetItemDefinition
import com.evrovik.dashboard.WidgetContent
import com.evrovik.ship.model.data.IdeaWithProps
import com.elnonia.ui.recyclerview.ItemDefinition

class IdeasWidgetItemDefinition(private val widgetContent: WidgetContent) :
    ListWidgetItemDefinition(widgetContent.widget) {

    /**
     * Content that is not a List becomes empty, giving no rows and a count of 0.
     */
    private val ideaWithProps = (widgetContent.content as? List<IdeaWithProps>) ?: emptyList()

    override fun listItemDefinitions(): List<ItemDefinition> = ideaWithProps.map {
        DashboardIdeaItemDefinition(widgetContent.widget, it)
    }

    override fun subtitle(): CharSequence {
        val content = SpannableStringBuilder()

        content.append(stringRes(R.string.total_prefix))

        // With 12 ideas the subtitle is the total prefix, "12" tinted text_base, then the fixed
        // suffix.
        val number = SpannableString(ideaWithProps.size.toString())
        number.setSpan(
            ForegroundColorSpan(colorRes(R.color.text_base)), 0, number.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        content.append(number)
        // Fixed literal, not a string resource, so it is not localized.
        content.append("个需求")

        return content
    }

    override fun toAllFragment() = R.id.action_mainFragment_to_allIdeasFragment
}
