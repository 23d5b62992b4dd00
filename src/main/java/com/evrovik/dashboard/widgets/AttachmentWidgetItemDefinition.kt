/*
 * Builds the rows of a dashboard list widget from its JSON content. Inside "value", the "files",
 * "links" and "pages" keys each add one DashboardAttachmentItemDefinition tagged with that key,
 * always in that order. The subtitle comes from "value.content", and the widget links to the
 * all-attachments screen.
 */
package com.evrovik.dashboard.widgets

import com.evrovik.R
import com.evrovik.base.network.currentJson
import com.evrovik.dashboard.ListWidgetItemDefinition
import com.evrovik.dashboard.WidgetContent
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject

class AttachmentWidgetItemDefinition(widgetContent: WidgetContent) : ListWidgetItemDefinition(widgetContent.widget) {

    /**
     * Content must be a JSONObject; any other type makes the cast throw ClassCastException when
     * this is constructed.
     */
    private val attachmentJson = widgetContent.content as JSONObject

    override fun listItemDefinitions(): List<ItemDefinition> {
        val sources = arrayListOf<ItemDefinition>()
        // A fresh parser is built on each call, so the rows always reflect the current JSON.
        Parser(ParserData(JsonDsl(), attachmentJson)).invoke("value") {
            get("files") {
                sources.add(DashboardAttachmentItemDefinition("files", currentJson()))
            }
            get("links") {
                sources.add(DashboardAttachmentItemDefinition("links", currentJson()))
            }
            get("pages") {
                sources.add(DashboardAttachmentItemDefinition("pages", currentJson()))
            }
        }
        return sources
    }

    override fun toAllFragment(): Int? {
        return R.id.action_mainFragment_to_allAttachmentsFragment
    }

    override fun subtitle(): CharSequence {
        // Reads "value.content" as a String; when that yields null, the subtitle is empty.
        return Parser(ParserData(JsonDsl(), attachmentJson)).operation
            .directReturn("value.content", String::class) ?: ""
    }
}
