/*
 * Renders a widget's HTML text: content that is a JSON object is wrapped in a parser once, and
 * each bind reads "value.config.content" from it into the text view.
 */
package com.evrovik.dashboard.widgets

import android.text.Html
import android.view.View

import com.evrovik.R
import com.evrovik.dashboard.WidgetContent
import com.evrovik.dashboard.WidgetItemDefinition
import com.evrovik.databinding.ItemWidgetTextBinding
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONObject

class TextWidgetItemDefinition(private val widgetContent: WidgetContent) : WidgetItemDefinition(widgetContent.widget) {
    override fun contentResource(): Int = R.layout.item_widget_text

    /**
     * Built lazily on the first bind and reused after that. It is null when the content is not a
     * JSON object, and then binding leaves the view's text unchanged.
     */
    private val contentParser by lazy {
        (widgetContent.content as? JSONObject)?.let {
            Parser(ParserData(JsonDsl(), it))
        }
    }


    override fun onBindContent(contentView: View) {
        val binding = ItemWidgetTextBinding.bind(contentView)
        contentParser?.apply {
            binding.root.text = Html.fromHtml(operation.directReturn<String>("value.config.content") ?: "", Html.FROM_HTML_MODE_LEGACY)
        }
    }
}
