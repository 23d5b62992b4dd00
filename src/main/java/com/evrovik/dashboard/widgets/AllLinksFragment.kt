/*
 * Lists the links set up on a dashboard link widget. It walks value.config.links in the JSON
 * content and makes one link row per element from its name and url.
 */
package com.evrovik.dashboard.widgets

import com.evrovik.dashboard.DashboardAllItemsFragment
import com.evrovik.dashboard.WidgetContent
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject

/**
 * 仪表盘小部件 链接列表 全部页面
 */
class AllLinksFragment : DashboardAllItemsFragment() {

    override fun items(widgetContent: WidgetContent): List<ItemDefinition> {
        val list = mutableListOf<DashboardLinkItemDefinition>()
        (widgetContent.content as? JSONObject)?.let { json ->
            with(Parser(ParserData(JsonDsl(), json))) {
                "value" {
                    "config" {
                        "links"[{
                            list.add(
                                DashboardLinkItemDefinition(
                                    operation.directReturn("name", String::class) ?: "",
                                    operation.directReturn("url", String::class) ?: ""
                                )
                            )
                        }]
                    }
                }
            }
        }
        return list
    }

}
