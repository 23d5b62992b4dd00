/*
 * Shows every page of a dashboard widget. The content is treated as a list of Page, and each page
 * becomes a row tied to the widget. The subtitle reports the count between a prefix and a suffix
 * built from the page label.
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
import com.evrovik.wiki.model.data.Page
import com.elnonia.ui.recyclerview.ItemDefinition

/**
 * 查看仪表盘小部件 页面 全部内容
 */
class AllPagesFragment : DashboardAllItemsFragment() {

    override fun subtitle(widgetContent: WidgetContent): CharSequence {
        // Unchecked cast, as in items(); both methods assume the same content type.
        val pages = widgetContent.content as List<Page>
        return SpannableStringBuilder().apply {
            append(stringRes(R.string.total_prefix))
            val items = SpannableString("${pages.size}").apply {
                setSpan(ForegroundColorSpan(colorRes(R.color.text_base)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            append(items)
            // The suffix is a formatted string that takes the page label as its argument. For
            // example, 5 pages give the prefix, then a colored "5", then that suffix.
            append(stringRes(R.string.total_suffix, stringRes(R.string.page)))
        }
    }

    override fun items(widgetContent: WidgetContent): List<ItemDefinition> {
        val pages = widgetContent.content as List<Page>
        return pages.map { DashboardPageItemDefinition(widgetContent.widget, it) }
    }

}
