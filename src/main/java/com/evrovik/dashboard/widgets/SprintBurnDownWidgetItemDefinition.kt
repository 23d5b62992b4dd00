/*
 * Renders a sprint burn-down chart and a subtitle of the sprint name and dates from JSON widget
 * content. The content is cast to a JSONObject and wrapped in a Parser lazily, once, on first use.
 * onBindContent hands that parser to the chart setup, and subtitle reads the sprint fields through
 * it. When the content is not a JSONObject, both stay null, so the chart is left uninitialised and
 * the subtitle has empty fields.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.evrovik.R
import com.evrovik.base.tools.timeSeconds
import com.evrovik.dashboard.WidgetContent
import com.evrovik.dashboard.WidgetItemDefinition
import com.evrovik.dashboard.getBurnDownLineData
import com.evrovik.dashboard.initLineChart
import com.evrovik.databinding.ItemWidgetSprintBurnDownBinding
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import org.json.JSONObject

class SprintBurnDownWidgetItemDefinition(private val widgetContent: WidgetContent) :
    WidgetItemDefinition(widgetContent.widget) {
    private val contentJson: JSONObject? by lazy {
        widgetContent.content as? JSONObject
    }

    private val contentParser: Parser? by lazy {
        contentJson?.let { Parser(ParserData(JsonDsl(), it)) }
    }

    override fun contentResource(): Int = R.layout.item_widget_sprint_burn_down
    override fun content(): Array<ContentItem<*>> = arrayOf(
        ContentItem(widgetContent.content),
        ContentItem(widgetContent.widget)
    )

    override fun onBindContent(contentView: View) {
        val binding = ItemWidgetSprintBurnDownBinding.bind(contentView)
        contentParser?.let {
            binding.lineChart.apply {
                initLineChart(this) {
                    it.getBurnDownLineData()
                }
            }
        }
    }

    override fun subtitle(): CharSequence {
        var name = ""
        var startDate = ""
        var endDate = ""

        // Fields are read from value.sprint. A missing name becomes empty, and a missing
        // created_at or due becomes 0, which timeSeconds still formats. The result therefore
        // always has the form name·start-end.
        contentParser?.invoke("value") {
            invoke("sprint") {
                name = operation.directReturn("name", String::class) ?: ""
                val startDateTimeSeconds = operation.directReturn("created_at", Long::class) ?: 0L
                startDate = startDateTimeSeconds.timeSeconds()

                val endDateTimeSeconds = operation.directReturn("due", Long::class) ?: 0L
                endDate = endDateTimeSeconds.timeSeconds()
            }
        }

        return "$name·$startDate-$endDate"
    }
}
