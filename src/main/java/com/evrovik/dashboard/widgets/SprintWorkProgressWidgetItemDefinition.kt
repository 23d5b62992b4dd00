/*
 * Binds a sprint work-progress widget card as a bar chart with a subtitle. The content is cast to
 * a JSONObject and wrapped in a lazy parser that onBindContent and subtitle share. The chart is
 * set up only when that parser exists, with its data built by getSprintWorkProgressBarData on the
 * parser. subtitle reads the project name from "references"/"project" and the sprint dates from
 * "value"/"sprint" in two separate passes. BarLabelValueFormatter turns bar x values into label
 * names.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.github.mikephil.charting.formatter.ValueFormatter
import com.evrovik.R
import com.evrovik.base.tools.timeSeconds
import com.evrovik.dashboard.WidgetContent
import com.evrovik.dashboard.WidgetItemDefinition
import com.evrovik.dashboard.getSprintWorkProgressBarData
import com.evrovik.dashboard.initBarChart
import com.evrovik.databinding.ItemWidgetSprintWorkProgressBinding
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import org.json.JSONObject

class SprintWorkProgressWidgetItemDefinition(
        private val widgetContent: WidgetContent,
) : WidgetItemDefinition(widgetContent.widget) {

    override fun contentResource(): Int = R.layout.item_widget_sprint_work_progress

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(widgetContent.content), ContentItem(widgetContent.widget))
    }

    override fun onBindContent(contentView: View) {
        val binding = ItemWidgetSprintWorkProgressBinding.bind(contentView)
        // Here it is the parser; when the content is not a JSONObject, the whole block is skipped
        // and the chart is left unconfigured.
        contentParser?.let {
            with(binding) {
                initBarChart(barChart) { it.getSprintWorkProgressBarData() }
            }
        }
    }

    override fun subtitle(): String {
        var projectName = ""
        var createdAt = ""
        var dueAt = ""
        // The two lookups are independent, so if one branch is absent, only its parts stay empty
        // while the other still fills.
        contentParser?.invoke("references") {
            invoke("project") {
                val name = operation.directReturn("name", String::class) ?: ""
                projectName = name
            }
        }
        contentParser?.invoke("value") {
            invoke("sprint") {
                val created = operation.directReturn("created_at", Long::class) ?: 0L
                createdAt = created.timeSeconds()
                val due = operation.directReturn("due", Long::class) ?: 0L
                dueAt = due.timeSeconds()
            }
        }
        return "$projectName·$createdAt-$dueAt"
    }

    private val contentJson: JSONObject? by lazy {
        widgetContent.content as? JSONObject
    }

    /**
     * It is declared after the methods but is lazy, so the first access from onBindContent or
     * subtitle builds it.
     */
    private val contentParser: Parser? by lazy {
        contentJson?.let {
            Parser(ParserData(JsonDsl(), it))
        }
    }

    /**
     * Maps a chart x value to a label: the value is truncated to Int, capped at the last index,
     * then made non-negative. For example, 5.7 with three names gives index 2, and -1.2 gives
     * index 1.
     */
    class BarLabelValueFormatter(private val xNames: List<String>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return xNames[Math.abs(Math.min(value.toInt(), xNames.size - 1))]
        }
    }
}
