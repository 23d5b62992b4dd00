/*
 * Builds the full attachment list for a dashboard widget from its JSON content. items() walks the
 * arrays files, links and pages under value and turns each element into an attachment row tagged
 * with its array's name. subtitle() reads value.content as the header text.
 */
package com.evrovik.dashboard.widgets

import com.evrovik.base.network.currentJson
import com.evrovik.dashboard.DashboardAllItemsFragment
import com.evrovik.dashboard.WidgetContent
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject

/**
 * 仪表盘小部件 附件全部页面
 */
class AllAttachmentsFragment : DashboardAllItemsFragment() {

    override fun items(widgetContent: WidgetContent): List<ItemDefinition> {
        // Unchecked cast: content that is not a JSONObject throws a ClassCastException here.
        val attachments = widgetContent.content as JSONObject
        val items = mutableListOf<ItemDefinition>()
        // Rows come out grouped as files, then links, then pages, and each group keeps its array
        // order.
        with(Parser(ParserData(JsonDsl(), attachments))) {
            "value" {
                "files"[{
                    items.add(DashboardAttachmentItemDefinition("files", currentJson()))
                }]
                "links"[{
                    items.add(DashboardAttachmentItemDefinition("links", currentJson()))
                }]
                "pages"[{
                    items.add(DashboardAttachmentItemDefinition("pages", currentJson()))
                }]
            }
        }
        return items
    }

    override fun subtitle(widgetContent: WidgetContent): CharSequence {
        val attachments = widgetContent.content as JSONObject
        // A null result for value.content falls back to an empty subtitle.
        return Parser(ParserData(JsonDsl(), attachments)).operation
            .directReturn("value.content", String::class) ?: ""
    }

}
