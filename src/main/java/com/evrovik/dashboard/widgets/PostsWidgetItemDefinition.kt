/*
 * Builds a dashboard widget's post list and its count subtitle from the widget's content. The
 * content is cast once at construction and then shared by the row, subtitle and navigation
 * overrides.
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
import com.evrovik.discuss.model.data.PostWithProps
import com.elnonia.ui.recyclerview.ItemDefinition

class PostsWidgetItemDefinition(
    private val widgetContent: WidgetContent
) : ListWidgetItemDefinition(widgetContent.widget) {
    /**
     * Element types are erased, so only the List shape is checked. Non-List or null content
     * becomes an empty list, giving no rows and a count of 0.
     */
    private val postWithProps = widgetContent.content as? List<PostWithProps> ?: emptyList()
    override fun listItemDefinitions(): List<ItemDefinition> {
        return postWithProps.map { DashboardPostItemDefinition(widgetContent.widget, it) }
    }

    override fun subtitle(): CharSequence =
        SpannableStringBuilder().apply {
            append(R.string.total_prefix.stringRes())

            // Only the count digits are tinted, so three posts put a coloured "3" between the
            // prefix and the suffix, with the span covering the whole number.
            append(SpannableString(postWithProps.size.toString()).apply {
                setSpan(
                    ForegroundColorSpan(R.color.text_base.colorRes()),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            })

            append(
                R.string.total_suffix.stringRes(R.string.post.stringRes())
            )
        }

    override fun toAllFragment(): Int? = R.id.action_mainFragment_to_allPostsFragment
}
