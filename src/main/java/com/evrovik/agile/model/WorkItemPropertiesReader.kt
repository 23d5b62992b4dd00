/*
 * Builds a parser block that records each property's options and fills an attachment cache from a
 * work item's JSON. Options are stored against the property's _id. Each attachment object becomes
 * a File, stamped with the work item id and keyed by its own id. workItemAttachmentsAndLinksReader
 * reads a cache of the same shape and keeps only attachments it finds there.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.PropertyOptions
import com.evrovik.base.model.data.toFile
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser
import org.json.JSONArray

internal fun workItemPropertiesReader(
    propertyOptionList: MutableList<PropertyOptions>,
    fullWorkItem: FullWorkItem,
    attachmentCache: HashMap<String, File>
): Parser.() -> Unit {
    return {
        get("properties") {
            val propertyId = operation.directReturn("_id", String::class) ?: ""
            // Options are kept as the text of their JSON array, or "null" when absent
            "options".compareTo { options: Any? ->
                propertyOptionList += PropertyOptions(propertyId, "${options as? JSONArray}")
            }
        }
        get("attachments") {
            val attachment = currentJson().toFile()
            attachment.foreignKey = fullWorkItem.workItem.id
            // A repeated attachment id overwrites the earlier entry, so the last one parsed wins.
            attachmentCache[attachment.id] = attachment
        }
    }
}
