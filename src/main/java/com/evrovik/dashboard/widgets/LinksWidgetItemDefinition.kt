/*
 * Builds a links widget from JSON content. A lazily created parser, shared by both methods, reads
 * each entry under value.config.links into a link row and reads value.config.content into a text
 * header. Binding adds that header above the content view's children, but only when the content
 * view is a LinearLayout.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evrovik.R
import com.evrovik.base.tools.dp
import com.evrovik.dashboard.ListWidgetItemDefinition
import com.evrovik.dashboard.WidgetContent
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject

class LinksWidgetItemDefinition(private val widgetContent: WidgetContent) :
    ListWidgetItemDefinition(widgetContent.widget) {

    /**
     * Null when content is not a JSONObject; then there are no rows and the header text is empty.
     */
    private val contentParser by lazy {
        val content = widgetContent.content as? JSONObject ?: return@lazy null
        Parser(ParserData(JsonDsl(), content))
    }

    override fun listItemDefinitions(): List<ItemDefinition> {
        val definitions = mutableListOf<DashboardLinkItemDefinition>()

        contentParser?.invoke("value") {
            invoke("config") {
                get("links") {
                    // A missing name or url becomes an empty string, so the entry still adds a
                    // row.
                    val linkName = operation.directReturn("name", String::class) ?: ""
                    val linkUrl = operation.directReturn("url", String::class) ?: ""
                    definitions.add(DashboardLinkItemDefinition(linkName, linkUrl))
                }
            }
        }

        return definitions
    }

    override fun onBindContent(contentView: View) {
        super.onBindContent(contentView)

        // Other content view types get no header at all.
        if (contentView is LinearLayout) {
            TextView(contentView.context).apply {
                text = contentParser?.let {
                    // Reads the nested path value → config → content in one dotted call.
                    it.operation.directReturn("value.config.content", String::class) ?: ""
                }

                setPadding(dp(15), dp(12), dp(15), dp(12))

                // Index 0 puts the header ahead of any children already in the layout.
                contentView.addView(this, 0)
            }
        }
    }

    override fun toAllFragment() = R.id.action_mainFragment_to_allLinksFragment
}
