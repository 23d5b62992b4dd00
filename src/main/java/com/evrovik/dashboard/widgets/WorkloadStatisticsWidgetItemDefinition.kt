/*
 * Shows a workload figure for a dashboard widget, with an hours label beside it, and a subtitle
 * describing the time range chosen by the content's scope. Both methods read the same lazily cast
 * JSON content through the Parser DSL under "value". When the content is not a JSONObject, binding
 * sets only the side labels and the subtitle treats it as an empty object.
 */
package com.evrovik.dashboard.widgets

import android.annotation.SuppressLint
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
import org.json.JSONObject
import java.util.Calendar

class WorkloadStatisticsWidgetItemDefinition(private val widgetContent: WidgetContent) :
    WidgetItemDefinition(widgetContent.widget) {
    private val contentJson by lazy { widgetContent.content as? JSONObject }

    override fun contentResource(): Int {
        return R.layout.item_widget_date_time
    }

    @SuppressLint("SetTextI18n")
    override fun onBindContent(contentView: View) {
        val binding = ItemWidgetDateTimeBinding.bind(contentView)
        contentJson?.let { json ->
            Parser(ParserData(JsonDsl(), json)).apply {
                "value" {
                    // A missing workload shows as 0.
                    binding.content.text = "${operation.directReturn("workload", Int::class) ?: 0}"
                    binding.content.setTypeFace()
                }
            }
        }
        // Cleared on every bind so the left slot never keeps earlier text.
        binding.leftContent.text = ""
        binding.rightContent.text = stringRes(R.string.hours)
        binding.rightContent.setTextColor(colorRes(R.color.text_base))
    }

    override fun subtitle(): CharSequence {
        val json = contentJson ?: JSONObject()
        var title = ""
        Parser(ParserData(JsonDsl(), json)).apply {
            "value" {
                // Scope defaults to 3 when absent, and values outside 1 to 3 give an empty
                // subtitle.
                val scope = operation.directReturn("scope", Int::class) ?: 3
                title = when (scope) {
                    1 -> timeSeconds(System.currentTimeMillis() / 1000, -1)
                    2 -> {
                        val calendar = Calendar.getInstance()
                        val firstDayOfWeek = calendar.firstDayOfWeek
                        calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
                        val start = timeSeconds(calendar.time.time / 1000)
                        // The range ends six days after the week's first day, so a first day of 1
                        // gives days 1 to 7.
                        calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + 6)
                        val end = timeSeconds(calendar.time.time / 1000)
                        "$start-$end"
                    }
                    3 -> timeSeconds(System.currentTimeMillis() / 1000, 2)
                    else -> ""
                }
            }
        }
        return title
    }

}
