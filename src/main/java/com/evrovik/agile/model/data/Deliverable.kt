/*
 * Turns a deliverable list response into Room-ready Deliverable rows. parseDeliverable first
 * gathers the shared references: work items, pages, attachments and work item types. It copies
 * each type's icon, color and key onto its work items, then builds one Deliverable per entry under
 * value. toDeliverable links each deliverable to its work item by ref id, and toDeliverableDetail
 * resolves the nested content against the page and attachment lists by id. Missing fields fall
 * back to empty strings or zero.
 */
package com.evrovik.agile.model.data

import java.io.Serializable
import org.json.JSONObject
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.toFile
import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo
import androidx.room.Embedded

/**
 * Room row for one deliverable; refId and refTitle hold the linked work item's id and title,
 * stored in the phase_id and phase_title columns, and the embedded detail's fields are flattened
 * into this table.
 */
@Entity(tableName = "deliverable")
data class Deliverable(
        @PrimaryKey val id: String,
        val name: String,
        @ColumnInfo(name = "project_id") val projectId: String,
        val createdAt: Long,
        val createdBy: String,
        val updatedAt: Long,
        val updatedBy: String,
        val isSubmitted: Int,
        val isDeleted: Int,
        @ColumnInfo(name = "phase_id") val refId: String,
        @ColumnInfo(name = "phase_title") val refTitle: String,
        @Embedded val deliverables: DeliverableDetail?,
        val workItemJson: JSONObject?
) : Serializable

// LINK: content.value = {name, href}
// FILE: content.value 为附件 id, 对应 references.lookups.attachments 中的文件
// PAGE: content.value._id 为页面 id, 对应 references.lookups.pages 中的页面

fun JSONObject.parseJsonToLinkType(): LinkType {
    // Keys missing from the object give empty strings, so name and href are never null.
    return Parser(data = ParserData(JsonDsl(), this)).run {
        LinkType(
            name = operation.directReturn("name") ?: "",
            href =  operation.directReturn("href") ?: ""
        )
    }
}

/**
 * Uses the keys id, name and spaceId, the same keys parseJsonToPageWithDeliverable reads, so the
 * two round-trip; the page lookups in a response use _id and space_id instead.
 */
fun PageWithDeliverable.toJson(): JSONObject {
    return JSONObject(
        mapOf(
            "id" to id,
            "name" to name,
            "spaceId" to spaceId
        )
    )
}

fun JSONObject.parseJsonToPageWithDeliverable(): PageWithDeliverable {
    return Parser(data = ParserData(JsonDsl(), this)).run {
        PageWithDeliverable(
            id = operation.directReturn("id") ?: "",
            name = operation.directReturn("name") ?: "",
            spaceId = operation.directReturn("spaceId") ?: ""
        )
    }
}

fun parseDeliverable(projectId: String, jsonObject: JSONObject): List<Deliverable> {
    val result = arrayListOf<Deliverable>()
    val pages = arrayListOf<PageWithDeliverable>()
    val attachments = arrayListOf<File>()
    val workItems = arrayListOf<JSONObject>()
    val workItemTypes = mutableMapOf<String, JSONObject>()

    // References are read before value because toDeliverable needs the filled work item, page and
    // attachment lists when each deliverable is built.
    Parser(data = ParserData(JsonDsl(), jsonObject)).run {
        invoke("references") {
            get("work_items") {
                workItems.add(currentJson())
            }
            invoke("lookups") {
                get("pages") {
                    pages.add(
                        PageWithDeliverable(
                            id = operation.directReturn("_id") ?: "",
                            name = operation.directReturn("name") ?: "",
                            spaceId = operation.directReturn("space_id") ?: ""
                        )
                    )
                }
                get("attachments") {
                    attachments.add(
                        currentJson().toFile()
                    )
                }
                get("work_item_types") {
                    // Keyed by the type's _id; a type without one lands under the empty key, and a
                    // later type with the same id replaces an earlier one.
                    workItemTypes[operation.directReturn<String>("_id") ?: ""] = currentJson()
                }
            }
        }
        // 将工作项类型的 icon、color、key 补充到工作项上
        workItems.forEach { workItem ->
            val typeId = Parser(data = ParserData(JsonDsl(), workItem)).run {
                // A work item without a type gives an empty id, which only matches a type stored
                // under the empty key.
                operation.directReturn<String>("type") ?: ""
            }
            // The fields are put into the work item JSONObject itself, so the objects later handed
            // to toDeliverable carry them; work items whose type is not found stay unchanged, and
            // missing type fields are written as empty strings.
            workItemTypes[typeId]?.let {
                Parser(data = ParserData(JsonDsl(), it)).run {
                    val icon = operation.directReturn<String>("icon") ?: ""
                    workItem.put("icon", icon)
                    val color = operation.directReturn<String>("color") ?: ""
                    workItem.put("color", color)
                    val key = operation.directReturn<String>("key") ?: ""
                    workItem.put("key", key)
                }
            }
        }
        get("value") {
            // One Deliverable is added per entry visited under value, all sharing the same
            // projectId and reference lists.
            result.add(
                currentJson().toDeliverable(
                    projectId = projectId, workItems = workItems, pages = pages, attachments = attachments
                )
            )
        }
    }

    return result
}

fun JSONObject.toDeliverable(projectId: String, workItems: List<JSONObject>, pages: List<PageWithDeliverable>, attachments: List<File>): Deliverable {
    val workItemId = Var("")
    val workItemTitle = Var("")
    val workItemJson = Var<JSONObject>()

    return Parser(data = ParserData(JsonDsl(), this)).run {
        // The scan checks every work item and keeps the last one whose _id equals ref_id; a
        // missing ref_id is empty and then matches a work item that has no _id.
        val refId = operation.directReturn<String>("work_item.ref_id") ?: ""
        workItems.forEach {
            Parser(data = ParserData(JsonDsl(), it)).run {
                if ((operation.directReturn<String>("_id") ?: "") == refId) {
                    workItemId.value = operation.directReturn("_id") ?: ""
                    workItemTitle.value = operation.directReturn("title") ?: ""
                    workItemJson.value = currentJson()
                }
            }
        }

        // Stays null unless a deliverables object is visited, which leaves the embedded detail
        // null.
        val content: Var<DeliverableDetail> = Var()

        invoke("deliverables") {
            content.value = currentJson().toDeliverableDetail(pages, attachments)
        }

        // With no matching work item, refId and refTitle are empty and workItemJson is an empty
        // JSONObject rather than null.
        Deliverable(
            id = operation.directReturn("_id") ?: "",
            name = operation.directReturn("name") ?: "",
            projectId = projectId,

            createdAt =  operation.directReturn("created_at") ?: 0L,
            createdBy = operation.directReturn("created_by") ?: "",
            updatedAt = operation.directReturn("updated_at") ?: 0L,
            updatedBy = operation.directReturn("updated_by") ?: "",

            isSubmitted = operation.directReturn("is_submitted") ?: 0,
            isDeleted = operation.directReturn("is_deleted") ?: 0,

            refId = workItemId.value ?: "",
            refTitle = workItemTitle.value ?: "",

            deliverables = content.value,

            workItemJson = workItemJson.value ?: JSONObject()
        )
    }
}

fun JSONObject.toDeliverableDetail(pages: List<PageWithDeliverable>, attachments: List<File>): DeliverableDetail {
    // Linear search returning the first page with this id as JSON, or an empty JSONObject when
    // none matches.
    fun getPage(pages: List<PageWithDeliverable>, id: String): JSONObject {
        pages.forEach {
            if (it.id == id) {
                return it.toJson()
            }
        }

        return JSONObject()
    }

    // Same lookup for attachments, matched on File.id and written with File.toJson.
    fun getFileContent(files: List<File>, id: String): JSONObject {
        files.forEach {
            if (id == it.id) {
                return it.toJson()
            }
        }

        return JSONObject()
    }

    val type = Var<Int>()
    val content = Var<JSONObject>()

    return Parser(data = ParserData(JsonDsl(), this)).run {
        type.value = operation.directReturn("type") ?: 0

        // Types other than 1, 2 and 3, including a missing type read as 0, set no content, so the
        // detail's content stays null.
        when (operation.directReturn<Int>("type") ?: 0) {
            DeliverableType.FILE.value -> {
                invoke("content") {
                    // An id matching no attachment gives an empty JSONObject, not null.
                    val value = this.operation.directReturn<String>("value") ?: ""
                    content.value = getFileContent(attachments, value)
                }
            }
            DeliverableType.LINK.value -> {
                invoke("content") {
                    "value".compareTo {
                        // Only an object value is kept, so a LINK whose value is a string or
                        // missing leaves content null.
                        if (it is JSONObject) {
                            content.value = it
                        }
                    }
                }
            }
            DeliverableType.PAGE.value -> {
                // Reads the nested page id by dotted path; an id matching no page yields an empty
                // JSONObject.
                val pageId =  operation.directReturn<String>("content.value._id") ?: ""
                content.value = getPage(pages, pageId)
            }
        }

        DeliverableDetail(
            dId = operation.directReturn("_id") ?: "",
            type = type.value ?: 0,
            updateAt = operation.directReturn("updated_at") ?: 0L,
            updateBy = operation.directReturn("updated_by") ?: "",
            createAt = operation.directReturn("created_at") ?: 0L,
            createBy = operation.directReturn("created_by") ?: "",
            targetId = operation.directReturn("deliverable_target_id") ?: "",
            content = content.value
        )
    }
}

/**
 * Writes snake_case keys such as _id and created_at, the shape stored as content for a FILE
 * deliverable detail.
 */
fun File.toJson(): JSONObject {
    return JSONObject(
        mapOf(
            "_id" to id,
            "title" to title,
            "type" to type,
            "file_type" to fileType,
            "source" to source,
            "token" to token,
            "created_by" to createdBy,
            "created_at" to createdAt,
            "addition" to addition
        )
    )
}
