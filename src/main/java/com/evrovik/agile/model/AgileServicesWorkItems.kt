/*
 * Fetches a work item creation template and caches each property's options as a side effect, and
 * also gathers a work item's related pages. Under references/properties, each property's _id is
 * paired with its options JSON as a PropertyOptions. The list is written through the Room DAO in a
 * background coroutine, and the response is returned unchanged.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.PropertyOptions
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.network.Response
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * 请求工作项模板时同步修改工作项选项数据缓存
 */

suspend fun AgileServices.getWorkItemCreateTemplateWithReferences(
    projectTemplateType: TemplateType,
    workItemType: WorkItemType
): Response {
    val response = getWorkItemCreateTemplate(projectTemplateType.value, workItemType.key)

    val propertyOptionsList = mutableListOf<PropertyOptions>()
    Parser(ParserData(JsonDsl(), response.data)).invoke("references") {
        get("properties") {
            // A property with no _id is stored under an empty-string key.
            val id = operation.directReturn("_id", String::class) ?: ""
            compareTo("options") { json: Any? ->
                // 非 JSONArray 时按原样存为 "null"
                val options =
                    PropertyOptions(id, (json as? JSONArray).toString())
                propertyOptionsList.add(options)
            }
        }
    }

    // The save is not awaited, so the caller gets the response before the save finishes, and a
    // failed save does not change what is returned.
    globalAuthScope.launch {
        agileRoom.await().workItemDao().savePropertyOptionsList(propertyOptionsList)
    }

    return response
}

/**
 * 解析出的关联页面追加到 add 中
 */
suspend fun AgileServices.getWorkItemRelatedPagesInto(
    workItemId: String,
    add: MutableList<JSONObject>
) {
    // Each element under "value" is appended as its own JSONObject after any entries already in
    // add.
    Parser(ParserData(JsonDsl(), getWorkItemRelatedPages(workItemId).data)).get("value") {
        add.add(currentJson())
    }
}
