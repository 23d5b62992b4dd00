/*
 * Shows a tip card. Content that is a JSON object is wrapped once in a parser, and each bind fills
 * the title, loads the cover image with Glide and makes the whole card open the tip's link.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.bumptech.glide.Glide

import com.evrovik.R
import com.evrovik.base.tools.browse
import com.evrovik.dashboard.WidgetContent
import com.evrovik.dashboard.WidgetItemDefinition
import com.evrovik.databinding.ItemWidgetTipBinding
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem

import org.json.JSONObject

class TipWidgetItemDefinition(private val widgetContent: WidgetContent) : WidgetItemDefinition(widgetContent.widget) {
    override fun contentResource(): Int = R.layout.item_widget_tip

    override fun contentViewContent(): Array<ContentItem<*>> = arrayOf(ContentItem(widgetContent.content))

    /**
     * Lazy and cached. It stays null for content that isn't JSON, and then binding leaves the card
     * untouched.
     */
    private val contentParser by lazy {
        (widgetContent.content as? JSONObject)?.let {
            Parser(ParserData(JsonDsl(), it))
        }
    }

    override fun onBindContent(contentView: View) {
        val binding = ItemWidgetTipBinding.bind(contentView)
        contentParser?.run {
            "value" {
                binding.title.text = operation.directReturn<String>("title") ?: ""
                Glide.with(binding.cover).load(operation.directReturn<String>("cover") ?: "").into(binding.cover)
                binding.root.setOnClickListener {
                    // The link is looked up when the card is tapped, not when it is bound.
                    it.context.browse(operation.directReturn<String>("link") ?: "")
                }
            }
        }
    }
}
