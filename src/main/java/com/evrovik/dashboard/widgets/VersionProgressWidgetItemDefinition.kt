/*
 * Displays a version's work-item counts in a dashboard widget, reading them from the widget's JSON
 * content. The content is cast to a JSONObject and wrapped in a Parser the first time either is
 * used. Both onBindContent and subtitle then read fields under "value" through that same parser.
 * If the content is not a JSONObject, the parser is null: binding leaves the views unchanged and
 * the subtitle is only the separators "·-".
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.evrovik.R
import com.evrovik.base.tools.setTypeFace
import com.evrovik.base.tools.timeSeconds
import com.evrovik.dashboard.WidgetContent
import com.evrovik.dashboard.WidgetItemDefinition
import com.evrovik.databinding.ItemWidgetVersionScheduleBinding
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import org.json.JSONObject

class VersionProgressWidgetItemDefinition(private val widgetContent: WidgetContent) :
    WidgetItemDefinition(widgetContent.widget) {
    /**
     * The safe cast returns null instead of throwing when the content has any other type.
     */
    private val contentJson: JSONObject? by lazy {
        widgetContent.content as? JSONObject
    }

    /**
     * Built once and reused by every bind and subtitle call; stays null whenever contentJson is
     * null.
     */
    private val contentParser: Parser? by lazy {
        contentJson?.let { Parser(ParserData(JsonDsl(), it)) }
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem<Any?>(widgetContent.content),
            ContentItem(widgetContent.widget)
        )
    }

    override fun contentResource(): Int {
        return R.layout.item_widget_version_schedule
    }

    override fun onBindContent(contentView: View) {
        val widgetBinding = ItemWidgetVersionScheduleBinding.bind(contentView)

        // The counts are read from value.work_item_stats. Any count that comes back null is shown
        // as "0".
        contentParser?.invoke("value") {
            invoke("work_item_stats") {
                // Each of the four numbers is shown exactly as received; nothing checks that the
                // three state counts add up to the total.
                val total = operation.directReturn("total", Int::class) ?: 0
                widgetBinding.totalCount.text = total.toString()
                widgetBinding.totalCount.setTypeFace()


                val pending = operation.directReturn("pending_count", Int::class) ?: 0
                widgetBinding.pendingCount.text = pending.toString()
                widgetBinding.pendingCount.setTypeFace()

                val inProgress = operation.directReturn("in_progress_count", Int::class) ?: 0
                widgetBinding.inProgressCount.text = inProgress.toString()
                widgetBinding.inProgressCount.setTypeFace()

                val completed = operation.directReturn("completed_count", Int::class) ?: 0
                widgetBinding.completedCount.text = completed.toString()
                widgetBinding.completedCount.setTypeFace()


            }

        }

    }

    override fun subtitle(): CharSequence {

        var name = ""
        var start = ""
        var end = ""


        // Each null field falls back to an empty name or to 0L, and 0L is still passed to
        // timeSeconds, so a missing date is formatted rather than left out.
        contentParser?.invoke("value") {
            name = operation.directReturn("name", String::class) ?: ""

            val startLong = operation.directReturn("start", Long::class) ?: 0L

            start = timeSeconds(startLong)

            val endLong = operation.directReturn("published_at", Long::class) ?: 0L

            end = timeSeconds(endLong)
        }


        // For example, name "V1.2" gives "V1.2·<start>-<end>", where both dates are the
        // timeSeconds output.
        return "${name}·${start}-${end}"
    }


}
