/*
 * Presents a widget whose content is a list of discussion topics as one dashboard topic row each.
 * It adds a count subtitle and an action to the all-topics screen.
 */
package com.evrovik.dashboard.widgets

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.ListWidgetItemDefinition
import com.evrovik.dashboard.WidgetContent
import com.evrovik.discuss.model.data.Topic
import com.elnonia.ui.recyclerview.ItemDefinition

class TopicWidgetItemDefinition(private val widgetContent: WidgetContent) : ListWidgetItemDefinition(widgetContent.widget) {

    @Suppress("UNCHECKED_CAST")
    private val topics = widgetContent.content as? List<Topic> ?: listOf()

    override fun listItemDefinitions(): List<ItemDefinition> = topics.map { DashboardTopicItemDefinition(widgetContent.widget, it) }

    override fun subtitle(): CharSequence =
            SpannableStringBuilder().apply {
                append(stringRes(R.string.total_prefix))
                append(SpannableString("${topics.size}").apply {
                    setSpan(ForegroundColorSpan(colorRes(R.color.text_base)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
                // The sprint and ticket widgets use a fixed suffix, but this one takes it from a
                // formatted resource with the topic name as its argument. For example, 5 topics
                // gives the prefix, a coloured "5", then that suffix.
                append(stringRes(R.string.total_suffix, stringRes(R.string.topic)))
            }

    override fun toAllFragment(): Int? = R.id.action_mainFragment_to_allTopicsFragment
}
