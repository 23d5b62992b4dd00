/*
 * Stores work items in a Room table and turns server JSON into parent, location, type and
 * type-scope models. Each JSON mapper wraps its object in a new Parser and reads keys one at a
 * time with directReturn. When a key is absent, the mapper substitutes an empty string, zero or an
 * enum fallback. The WorkItemWithProps extensions parse a property's raw value on demand and write
 * the result back to parsedValue, so reading a value also changes the property object.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.BroadObjectType
import com.evrovik.base.model.data.getByKey
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.evrovik.base.property.filter.toCondition
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject
import androidx.room.Entity

/**
 * The key is the pair of id and location, so one work item id can have one row per location.
 * additionalFields defaults to the text of an empty JSON object.
 */
@Entity(tableName = "work_item", primaryKeys = ["id", "location"])
data class WorkItem(
    val id: String,
    val location: String,
    val teamId: String,
    val projectId: String,
    val permissions: String,
    val position: Int,
    val importedAt: Long,
    val importedBy: String,
    val sortedPropertyKey: String,
    val wholeIdentifier: String,
    var childIds: String? = null,
    var attachmentCount: Int = 0,
    var commentCount: Int = 0,
    var isDeleted: Boolean = false,
    var isArchived: Boolean = false,
    var childCount: Int = 0,
    var childCompletedCount: Int = 0,
    var additionalFields: String = "{}"
)

fun JSONObject.toWorkItemParent(): WorkItemParent {
    val parser = com.elnonia.json.Parser(ParserData(JsonDsl(), this))

    /**
     * Absent keys fall back to an empty string or 0 rather than null.
     */
    return WorkItemParent(
        id = parser.directReturn<String>("_id") ?: "",
        title = parser.directReturn<String>("title") ?: "",
        type = parser.directReturn<String>("type") ?: "",
        identifier = parser.directReturn<Int>("identifier") ?: 0,
        stateId = parser.directReturn<String>("state_id") ?: "",
        stateType = parser.directReturn<Int>("state_type") ?: 0,
        typeName = parser.directReturn<String>("type_name") ?: "",
        wholeIdentifier = parser.directReturn<String>("whole_identifier") ?: ""
    )
}

/**
 * Builds a BroadObject from the stored work item plus its parsed type and title properties. A
 * missing type property, a null value or a parse result that is not a WorkItemType all fall back
 * to EPIC.
 */
fun WorkItemWithProps.toBroadObject(): BroadObject {
    // Parse each property's raw value and cache the parsed result on the property
    val type = get("type")?.let { property ->
        property.value?.let { value ->
            property.parseValue(value, WorkItemType::class).also { property.parsedValue = it } as? WorkItemType
        }
    } ?: WorkItemType.EPIC
    // A missing title property, a null value or a parse result that is not a String all give an
    // empty title.
    val title = get("title")?.let { property ->
        property.value?.let { value ->
            property.parseValue(value, String::class).also { property.parsedValue = it } as? String
        }
    } ?: ""
    // The icon and color come from the resolved type, possibly the EPIC fallback, and pilotId
    // carries the work item's project id.
    return BroadObject(
        id = workItem.id,
        icon = type.icon,
        color = type.color,
        identifier = workItem.wholeIdentifier,
        text = title,
        type = BroadObjectType.WORK_ITEM,
        pilotId = workItem.projectId
    )
}

/**
 * Must be inline with a reified T so that T::class can be passed to parseValue. Returns null when
 * the key is absent, the raw value is null, or the parsed value is not a T.
 */
inline fun <reified T> WorkItemWithProps.getValueByKey(key: String): T? {
    val property = properties.getByKey(key) ?: return null
    val value = property.value ?: return null
    val parsed = property.parseValue(value, T::class)
    // The parsed value is cached before the cast, so it is stored even when the cast to T then
    // yields null.
    property.parsedValue = parsed
    return parsed as? T
}

fun JSONObject.toWorkItemLocation(): WorkItemLocation {
    val parser = com.elnonia.json.Parser(ParserData(JsonDsl(), this))

    // Stays empty when conditions is absent or is not a JSONArray.
    val conditionList = mutableListOf<Condition>()
    // The parser hands the raw "conditions" value to the callback
    with(parser) {
        "conditions".compareTo { conditions ->
            (conditions as? JSONArray)?.let { array ->
                for (i in 0 until array.length()) {
                    // getJSONObject throws a JSONException if an element is not an object, which
                    // aborts the whole mapping.
                    conditionList.add(array.getJSONObject(i).toCondition())
                }
            }
        }
    }

    // A missing conditionLogic is looked up as key 0, and any key findByKey does not know becomes
    // AND. sortType defaults to 1, while the other numeric fields default to 0.
    return WorkItemLocation(
        projectId = parser.directReturn<String>("projectId") ?: "",
        componentKey = parser.directReturn<String>("componentKey") ?: "",
        componentId = parser.directReturn<String>("componentId") ?: "",
        sceneId = parser.directReturn<String>("sceneId") ?: "",
        conditions = conditionList,
        conditionLogic = ConditionLogic.findByKey(parser.directReturn<Int>("conditionLogic") ?: 0)
            ?: ConditionLogic.AND,
        showType = parser.directReturn<Int>("showType") ?: 0,
        groupBy = parser.directReturn<String>("groupBy") ?: "",
        sortBy = parser.directReturn<String>("sortBy") ?: "",
        sortType = parser.directReturn<Int>("sortType") ?: 1,
        keyword = parser.directReturn<String>("keyword") ?: "",
        extra = parser.directReturn<String>("extra") ?: ""
    )
}

fun JSONObject.toWorkItemTypeScope(): WorkItemTypeScope {
    val parser = com.elnonia.json.Parser(ParserData(JsonDsl(), this))
    // Unlike the other mappers, these fields stay null when absent instead of getting defaults.
    return WorkItemTypeScope(
        projectTemplateType = parser.directReturn<String>("project_template_type"),
        workItemType = parser.directReturn<String>("work_item_type"),
        projectId = parser.directReturn<String>("project_id")
    )
}

fun JSONObject.toWorkItemType(): WorkItemType {
    val parser = com.elnonia.json.Parser(ParserData(JsonDsl(), this))
    // The id is read as an Int first and then as a String. If neither yields a value, the mapping
    // throws, so this is the only mapper here that fails on a missing key. The scope is read
    // through dotted keys on this same object rather than through toWorkItemTypeScope.
    return WorkItemType(
        id = parser.directReturn<Int>("_id") ?: (parser.directReturn<String>("_id")
            ?: throw Exception("workItemType has no id")),
        key = parser.directReturn<String>("key") ?: "",
        name = parser.directReturn<String>("name") ?: "",
        color = parser.directReturn<String>("color") ?: "",
        icon = parser.directReturn<String>("icon") ?: "",
        group = WorkItemType.Group.fromValue(parser.directReturn<Int>("group") ?: 0)
            ?: WorkItemType.Group.REQUIREMENT,
        realGroup = parser.directReturn<String>("real_group") ?: "",
        scope = WorkItemTypeScope(
            projectTemplateType = parser.directReturn<String>("scope.project_template_type"),
            workItemType = parser.directReturn<String>("scope.work_item_type"),
            projectId = parser.directReturn<String>("scope.project_id")
        )
    )
}
