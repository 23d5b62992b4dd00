/*
 * Shows how many whole days remain until, or have passed since, a deadline read from
 * "value.config.deadline" in the widget's JSON. onBindContent picks the label and its colour by
 * comparing the current time with the deadline, then shows the day count and a days suffix.
 * subtitle reads the same deadline and formats it with timeSeconds. content() exposes the raw
 * content and the widget as items.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.setTypeFace
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds
import com.evrovik.dashboard.WidgetContent
import com.evrovik.dashboard.WidgetItemDefinition
import com.evrovik.databinding.ItemWidgetDateTimeBinding
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import org.json.JSONObject
import kotlin.math.abs

class CountDownWidgetItemDefinition(private val widgetContent: WidgetContent) : WidgetItemDefinition(widgetContent.widget) {

    /**
     * A safe cast, so non-JSONObject content gives null. onBindContent then leaves the views
     * untouched, and subtitle formats 0.
     */
    private val contentJson: JSONObject? by lazy {
        widgetContent.content as? JSONObject
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(widgetContent.content), ContentItem(widgetContent.widget))
    }


    override fun contentResource(): Int {
        return R.layout.item_widget_date_time
    }

    override fun onBindContent(contentView: View) {
        val bind = ItemWidgetDateTimeBinding.bind(contentView)
        contentJson?.let { json ->
            Parser(ParserData(JsonDsl(), json)).invoke("value") {
                // deadline is stored in seconds
                val deadline = operation.directReturn("config.deadline", Long::class) ?: 0L
                val now = System.currentTimeMillis()
                // The deadline is scaled to milliseconds, and abs gives a positive distance for
                // past and future deadlines alike.
                val intervalMills = abs(now - (1000 * deadline))
                // Integer division drops partial days. For example, a deadline 1.5 days away is
                // 129,600,000 ms, and 129,600,000 / 86,400,000 gives 1.
                val delay = intervalMills / (1000 * 60 * 60 * 24)
                bind.leftContent.apply {
                    // The comparison is in seconds, and a deadline equal to now still counts as
                    // "left". A missing deadline becomes 0, so it always shows as overdue.
                    if (now / 1000 > deadline) {
                        setText(stringRes(R.string.more_than))
                        setTextColor(colorRes(R.color.red))
                    } else {
                        setText(stringRes(R.string.left))
                        setTextColor(colorRes(R.color.text_base))
                    }
                }
                bind.content.apply {
                    text = maxOf(0L, delay).toString()
                    setTypeFace(this)
                }
                bind.rightContent.text = stringRes(R.string.days)
            }
        }
    }

    override fun subtitle(): String {
        var deadline: Long = 0
        contentJson?.let { json ->
            Parser(ParserData(JsonDsl(), json)).invoke("value") {
                deadline = operation.directReturn("config.deadline", Long::class) ?: 0L
            }
        }
        // Formats 0 when the content is not a JSONObject or has no deadline.
        return deadline.timeSeconds()
    }
}
