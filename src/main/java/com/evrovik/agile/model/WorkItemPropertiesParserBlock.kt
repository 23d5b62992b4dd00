/*
 * Walks a work item response. It records each property's options as a PropertyOptions and caches
 * every lookup attachment by id, with the work item id as its foreign key.
 * WorkItemAttachmentsParserBlock reads attachmentCache, so this block has to run first when both
 * share one map.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.PropertyOptions
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.toFile
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser
import org.json.JSONArray

class WorkItemPropertiesParserBlock(
    val propertyOptionList: MutableList<PropertyOptions>,
    val fullWorkItem: FullWorkItem,
    val attachmentCache: HashMap<String, File>
) : Function1<Parser, Unit> {

    override fun invoke(parser: Parser) {
        parser.get("properties") {
            val id = operation.directReturn("_id", String::class) ?: ""
            compareTo("options") { json: Any? ->
                val options =
                    PropertyOptions(id, (json as? JSONArray).toString())
                propertyOptionList.add(options)
            }
        }
        parser.invoke("lookups") {
            get("attachments") {
                val f = currentJson().toFile()
                f.foreignKey = fullWorkItem.workItem.id
                // A repeated file id overwrites the earlier cached file.
                attachmentCache[f.id] = f
            }
        }
    }
}
