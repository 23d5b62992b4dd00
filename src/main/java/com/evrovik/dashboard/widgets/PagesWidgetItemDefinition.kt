/*
 * Turns a widget's page list into dashboard page rows and a localized count subtitle. The list is
 * read from the widget content once and used for both, so the count matches the rows shown.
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
import com.evrovik.wiki.model.data.Page
import com.elnonia.ui.recyclerview.ItemDefinition

class PagesWidgetItemDefinition(private val widgetContent: WidgetContent) :
    ListWidgetItemDefinition(widgetContent.widget) {

    /**
     * Content that is not a List becomes empty, giving no rows and a count of 0.
     */
    private val pages = (widgetContent.content as? List<Page>) ?: emptyList()

    /**
     * Returns a MutableList, so callers can add or remove rows.
     */
    override fun listItemDefinitions(): MutableList<ItemDefinition> = pages.map {
        DashboardPageItemDefinition(widgetContent.widget, it)
    }.toMutableList()

    override fun subtitle(): CharSequence {
        val content = SpannableStringBuilder()

        content.append(stringRes(R.string.total_prefix))

        // With 5 pages: prefix, then "5" tinted text_base, then the suffix.
        val number = SpannableString(pages.size.toString())
        number.setSpan(
            ForegroundColorSpan(colorRes(R.color.text_base)), 0, number.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        content.append(number)
        // The suffix resource is formatted with the page label, so wording stays localized.
        content.append(stringRes(R.string.total_suffix, stringRes(R.string.page)))

        return content
    }

    override fun toAllFragment() = R.id.action_mainFragment_to_dashboardPageFragment
}
