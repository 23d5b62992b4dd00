/*
 * Binds a sprint-progress widget card from its widget content. The content is cast to a JSON
 * object once and wrapped in a lazy parser. Both onBindContent and subtitle read the "value"
 * object through that shared parser. onBindContent fills the story-point counts, a rounded
 * percentage and an arc bar from the nested "story_points_stats" object. subtitle joins the name
 * with the created and due times. When the content is not a JSONObject, the parser is null, so
 * binding leaves the views untouched and the subtitle holds only its separators.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.evrovik.R
import com.evrovik.base.tools.setTypeFace
import com.evrovik.base.tools.timeSeconds
import com.evrovik.dashboard.WidgetContent
import com.evrovik.dashboard.WidgetItemDefinition
import com.evrovik.databinding.ItemWidgetSprintScheduleBinding
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

class SprintProgressWidgetItemDefinition(private val widgetContent: WidgetContent) : WidgetItemDefinition(widgetContent.widget) {

    override fun contentResource(): Int = R.layout.item_widget_sprint_schedule

    override fun content(): Array<ContentItem<*>> =
        arrayOf(ContentItem(widgetContent.content), ContentItem(widgetContent.widget))

    /**
     * Lazy, so the cast runs at most once per definition; content of any other type yields null
     * instead of throwing.
     */
    private val contentJson: JSONObject? by lazy {
        widgetContent.content as? JSONObject
    }

    /**
     * Null whenever contentJson is null, which turns every parser block below into a no-op.
     */
    private val contentParser by lazy {
        contentJson?.let {
            Parser(ParserData(JsonDsl(), it))
        }
    }

    override fun onBindContent(contentView: View) {
        val binding = ItemWidgetSprintScheduleBinding.bind(contentView)
        contentParser?.invoke("value") {
            invoke("story_points_stats") {
                val total = operation.directReturn("total", Int::class) ?: 0
                val completed = operation.directReturn("completed_count", Int::class) ?: 0

                binding.story.text = total.toString()
                binding.story.setTypeFace()
                binding.completed.text = completed.toString()
                binding.completed.setTypeFace()

                val inProgress = operation.directReturn("in_progress_count", Int::class) ?: 0
                val pending = operation.directReturn("pending_count", Int::class) ?: 0
                // The not-completed count is in-progress plus pending, with a missing key counted
                // as 0.
                binding.unCompleted.text = (inProgress.plus(pending)).toString()
                binding.unCompleted.setTypeFace()

                binding.progress.setTypeFace()
                // Guards the division below: a total of 0 or less shows 0 and leaves the arc bar
                // unchanged.
                if (total <= 0) {
                    binding.progress.text = 0.toString()
                } else {
                    // For example, completed 7 of total 9 gives about 77.78, which the HALF_UP
                    // rounding below turns into 78.
                    val rate = (completed / total.toFloat()) * 100
                    // Keep an unfinished sprint from being rounded up to 100
                    if (rate >= 99f && rate < 100f) {
                        binding.progress.text = "99"
                    } else {
                        // Only rates below 99 or at least 100 reach here, so rounding cannot turn
                        // an unfinished sprint into 100; for example, 0.5 becomes 1.
                        val countValue = BigDecimal(rate.toDouble()).setScale(0, RoundingMode.HALF_UP).toInt()
                        binding.progress.text = countValue.toString()
                    }
                    // The arc bar takes the raw fraction rather than the percentage; for example,
                    // 7 of 9 gives about 0.778.
                    binding.arcBar.setProgress((completed / total.toFloat()).toDouble())
                }
            }
        }
    }

    override fun subtitle(): CharSequence {
        var projectName = ""
        var createdAt = ""
        var due = ""
        contentParser?.invoke("value") {
            val project = operation.directReturn("name", String::class) ?: ""
            projectName = project
            val created = operation.directReturn("created_at", Long::class) ?: 0L
            createdAt = created.timeSeconds()
            val dueAt = operation.directReturn("due", Long::class) ?: 0L
            due = dueAt.timeSeconds()
        }
        // Missing fields fall back to an empty name and to 0L passed to timeSeconds, so the
        // name·created-due shape always holds.
        return "$projectName·$createdAt-$due"
    }
}
