/*
 * Displays a version's release progress in a dashboard widget as a chain of progress nodes built
 * from the widget's JSON content. The content is cast to a JSONObject and wrapped in a Parser the
 * first time either is used. onBindContent collects a ProgressNode each time its "value" block
 * runs and passes the whole list to nodeProgress once. subtitle reads the project and version
 * names and dates under "references". If the content is not a JSONObject, initProgress is never
 * called and the subtitle is "··-".
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.evrovik.R
import com.evrovik.base.tools.timeSeconds
import com.evrovik.base.widgets.ProgressNode
import com.evrovik.dashboard.WidgetContent
import com.evrovik.dashboard.WidgetItemDefinition
import com.evrovik.databinding.ItemWidgetVersionReleaseScheduleBinding
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import org.json.JSONObject

class VersionReleaseProgressWidgetItemDefinition(private val widgetContent: WidgetContent) :
    WidgetItemDefinition(widgetContent.widget) {

    /**
     * The safe cast returns null instead of throwing for content of any other type.
     */
    private val contentJson: JSONObject? by lazy {
        widgetContent.content as? JSONObject
    }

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
        return R.layout.item_widget_version_release_schedule
    }

    override fun onBindContent(contentView: View) {
        val widgetBinding = ItemWidgetVersionReleaseScheduleBinding.bind(contentView)

        // The list is created fresh on each bind, so rebinding a view never carries over nodes
        // from an earlier bind.
        contentParser?.apply {
            val nodeList = ArrayList<ProgressNode>()

            get("value") {
                val name = operation.directReturn("name", String::class) ?: ""
                // When no color is given, this fixed hex color is used.
                val color = operation.directReturn("color", String::class) ?: "#5BE2EE"
                // Unlike the other fields, operatedAt has no default, so ProgressNode receives
                // null when it is absent.
                val operatedAt = operation.directReturn("operated_at", Long::class)

                val type = operation.directReturn("type", Int::class) ?: 0
                // is_current is read as an Int that defaults to 0, not as a Boolean.
                val isCurrent = operation.directReturn("is_current", Int::class) ?: 0
                val id = operation.directReturn("_id", String::class) ?: ""

                nodeList.add(
                    ProgressNode(
                        name,
                        color,
                        operatedAt,
                        type,
                        isCurrent,
                        id
                    )
                )

            }

            // This runs after the get block returns, so it receives every node collected. It can
            // also receive an empty list.
            widgetBinding.nodeProgress.initProgress(nodeList)
        }

    }

    override fun subtitle(): CharSequence {
        var projectName = ""
        var versionName = ""
        var versionStart = ""
        var versionEnd = ""

        // The project and version are read separately, so a null field in one leaves only its own
        // parts of the subtitle empty.
        contentParser?.invoke("references") {
            invoke("project") {
                projectName = operation.directReturn("name", String::class) ?: ""
            }

            invoke("version") {
                versionName = operation.directReturn("name", String::class) ?: ""
                val startLong = operation.directReturn("start", Long::class) ?: 0L
                versionStart = timeSeconds(startLong)

                val endLong = operation.directReturn("published_at", Long::class) ?: 0L
                versionEnd = timeSeconds(endLong)

            }

        }

        // For example, project "Alpha" and version "V2" give "Alpha·V2·<start>-<end>".
        return "${projectName}·${versionName}·${versionStart}-${versionEnd}"
    }
}
