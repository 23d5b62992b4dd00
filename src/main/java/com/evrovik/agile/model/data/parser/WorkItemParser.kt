/*
 * Turns work-item JSON responses into FullWorkItem objects, each holding a WorkItem, its
 * WorkItemProperty list and optional comments. Both public entry points read "references" first,
 * which caches references in the helper, the legacy type ids and, in the bulk path, the projects.
 * They then read "value", storing each raw value by id and caching its property permissions before
 * calling parseFullWorkItem. That method builds the WorkItem from top-level fields and wraps the
 * helper's parsed properties with synthesized ones such as tabs, parent, state copies and fallback
 * title and type. The maps on the instance are never cleared here, so one instance keeps adding to
 * its caches across calls.
 */
package com.evrovik.agile.model.data.parser

import com.evrovik.agile.R
import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.parser.PropertyParserHelper
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.stringRes
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.json.invoke
import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedList

/**
 * Only parseFullWorkItem is open, so a subclass can change how a single item is built while
 * keeping how the response is walked and cached.
 */
open class WorkItemParser {

    /**
     * Holds the references JSON and the per-item property permissions. Type lookups, parent
     * lookups and permission checks below all read it, so references must be cached before any
     * item is parsed.
     */
    internal val helper = PropertyParserHelper()

    /**
     * Raw value JSON keyed by its _id, read back only when parseFullWorkItem runs with withValue.
     * Values without an _id all share the key "", and the last one wins.
     */
    private val valueJsonMap = LinkedHashMap<String, JSONObject>()
    /**
     * Project JSON keyed by project _id. Only the bulk path fills it, and it uses it to tell
     * whether an item's project is a waterfall template.
     */
    val projectJsonMap = LinkedHashMap<String, JSONObject>()
    /**
     * Keyed by whatever the "_id" callback yields, hence Any?. It is filled lazily with the
     * non-matching entries met while scanning work_item_types for some other type.
     */
    val workItemTypeCache = LinkedHashMap<Any?, JSONObject>()

    /**
     * Maps a parent id to its children's ids. The LinkedHashSet keeps arrival order and drops an
     * id seen twice. Items with no parent collect under "".
     */
    private val childrenIdsCache = LinkedHashMap<String, LinkedHashSet<String>>()
    /**
     * Maps a numeric legacy_type, as delivered by the JSON callback, to the string _id of that
     * work item type.
     */
    val legacyTypeToId = LinkedHashMap<Double, String>()

    /**
     * Walks references.work_item_types and records legacy_type to _id for every entry. Only values
     * that arrive as Double are recorded; a missing _id maps to "".
     */
    private fun cacheLegacyType(data: JSONObject){

        data.invoke {
            invoke("references"){
                get("work_item_types"){
                    compareTo("legacy_type") {
                        val legacyType = it as? Double
                        if (legacyType != null){
                            legacyTypeToId[legacyType] = operation.directReturn("_id", String::class) ?: ""
                        }
                    }
                }
            }
        }

    }

    /**
     * Overwrites the item's numeric "type" in its own JSON with the mapped string id. Later
     * lookups compare type against work_item_types _id values, so they then match. Unknown or
     * non-Double types are left untouched.
     */
    private fun modifyLegacyTypeToId(itemParser: Parser) {
        itemParser.compareTo("type") {
            val legacy = it as? Double ?: return@compareTo
            val uid = legacyTypeToId[legacy] ?: return@compareTo
            itemParser.currentJson().put("type", uid)
        }
    }

    /**
     * Parses every entry of the "value" array. It then fills childIds from parent links for items
     * the server gave no children for. Comments are skipped for speed of bulk parsing.
     */
    fun responseDataToWorkItems(data: JSONObject, location: String, shouldParseProperties: HashSet<String>? = null): List<FullWorkItem> {
        val fullItems = LinkedList<FullWorkItem>()
        Parser(ParserData(JsonDsl(), data)).apply {
            invoke("references"){
                helper.cacheReferences(this)
                // Reparses references from the root data rather than the current node, because
                // cacheLegacyType starts its own walk at "references".
                cacheLegacyType(data)
                get("projects") {
                    val projectId = operation.directReturn("_id", String::class) ?: ""
                    projectJsonMap[projectId] = currentJson()
                }
            }

            get("value") {
                val valueId = operation.directReturn("_id", String::class) ?: ""
                valueJsonMap[valueId] = currentJson()

                invoke("property_permissions") {
                    helper.cachePropertyPermission(valueId, currentJson())
                }

                // Unknown or missing project ids give a null projectJson below, so the item is
                // treated as not waterfall.
                val projectId = operation.directReturn("project_id", String::class) ?: ""

                val projectJson = projectJsonMap[projectId]
                val isWaterfall = if (projectJson != null) {
                    (Parser(ParserData(JsonDsl(), projectJson)).operation
                        .directReturn("template_type", String::class) ?: "") == TemplateType.WATERFALL.value
                } else {
                    false
                }

                // Waterfall items without a parent hang under their phase
                val parentId = if (!isWaterfall) {
                    // For non-waterfall items only parent_id counts. For example, a waterfall item
                    // with no parent_id but phase.ref_id "p1" is filed under "p1", while the same
                    // item in another template is filed under "".
                    operation.directReturn("parent_id", String::class)
                } else {
                    operation.directReturn("parent_id", String::class)
                        ?: operation.directReturn("phase.ref_id", String::class)
                } ?: ""

                val workItem = parseFullWorkItem(
                    this,
                    location,
                    shouldParseProperties,
                    withComments = false
                )

                // Filing happens per item, and childIds are filled only after the loop. A parent
                // therefore gets its children even when they appear after it in the array.
                childrenIdsCache.getOrPut(parentId) { LinkedHashSet() }.add(workItem.workItem.id)
                fullItems.add(workItem)
            }
        }

        // An item's childIds is null only when child_ids was missing or empty, so server-supplied
        // lists win. Example: A has no parent, and B and C have parent_id A; A gets "B,C", while B
        // and C stay null.
        fullItems.forEach {
            if (it.workItem.childIds == null) {
                it.workItem.childIds = childrenIdsCache[it.workItem.id]?.joinToString(",")
            }
        }

        return fullItems
    }

    /**
     * Parses a single item and attaches the full references and the raw value as extra properties.
     * Projects and parent links are not cached on this path.
     */
    fun responseDataToFullWorkItem(data: JSONObject, location: String): FullWorkItem {
        val fullWorkItem = Var<FullWorkItem>()
        Parser(ParserData(JsonDsl(), data)).apply {
            invoke("references"){
                helper.cacheReferences(this)
                cacheLegacyType(data)
            }
            invoke("value"){
                val valueId = operation.directReturn("_id", String::class) ?: ""
                valueJsonMap[valueId] = currentJson()

                invoke("property_permissions") {
                    helper.cachePropertyPermission(valueId, currentJson())
                }

                // Comments stay on, because withComments defaults to true.
                fullWorkItem.value = parseFullWorkItem(this, location, withReference = true, withValue = true)
            }
        }
        // Throws a plain Exception when the response had no "value" object to parse.
        return fullWorkItem.value ?: throw Exception()
    }

    /**
     * Property order in the result is: tabs, parent, sprint_state and version_state copies,
     * fallback broad_title and broad_type, the helper-parsed properties, then reference and value.
     * Missing _id aborts with an exception.
     */
    open fun parseFullWorkItem(itemParser: Parser, location: String, shouldParseProperties: HashSet<String>? = null, withComments: Boolean = true, withReference: Boolean = false, withValue: Boolean = false): FullWorkItem {

        // This must run before the "type" lookup below, or legacy numeric types would never match
        // a work_item_types _id.
        modifyLegacyTypeToId(itemParser)

        val sortedKeys = Var<String>()
        // Joins the keys into one comma-separated string. Each element is cast to String, so a
        // non-string element throws.
        itemParser.compareTo("sorted_property_keys") {
            val array = it as? JSONArray
            if (array != null) {
                val list = ArrayList<String>()
                for (i in 0 until array.length()){
                    list.add(array[i] as String)
                }
                sortedKeys.value = list.joinToString(separator = ",")
            }
        }
        val childIds: Var<String?> = Var()
        // An empty array leaves childIds null on purpose. The bulk path then derives the children
        // from the parent links it collected.
        itemParser.compareTo("child_ids") {
            val array = it as? JSONArray
            if (array != null && array.length() > 0) {
                val list = ArrayList<String>()
                for (i in 0 until array.length()){
                    list.add(array[i] as String)
                }
                childIds.value = list.joinToString(separator = ",")
            }
        }
        val item = WorkItem(
            itemParser.operation.directReturn("_id", String::class) ?: throw Exception("WorkItem没有id"),

            location,
            itemParser.operation.directReturn("team", String::class) ?: "",

            itemParser.operation.directReturn("project_id", String::class) ?: "",
            itemParser.operation.directReturn("permissions", String::class) ?: "",
            itemParser.operation.directReturn("position", Int::class) ?: 0,

            itemParser.operation.directReturn("imported_at", Long::class) ?: 0L,
            itemParser.operation.directReturn("imported_by", String::class) ?: "",

            sortedKeys.value ?: "",
            itemParser.operation.directReturn("whole_identifier", String::class) ?: "",
            childIds.value
        )

        item.attachmentCount = itemParser.operation.directReturn("attachment_count", Int::class) ?: 0
        item.commentCount = itemParser.operation.directReturn("comment_count", Int::class) ?: 0
        // Flags are read as Int, and any positive value counts as true; absent means false.
        item.isDeleted = (itemParser.operation.directReturn("is_deleted", Int::class) ?: 0) > 0
        item.isArchived = (itemParser.operation.directReturn("is_archived", Int::class) ?: 0) > 0
        item.childCount = itemParser.operation.directReturn("child_count", Int::class) ?: 0
        item.childCompletedCount = itemParser.operation.directReturn("child_completed_count", Int::class) ?: 0

        // Kept as a serialized JSON string, not parsed further.
        itemParser.invoke("additional_fields") { item.additionalFields = currentJson().toString() }

        val properties = LinkedList<WorkItemProperty>()

        // Checks the cache first. On a miss it scans every work_item_types entry, caching each
        // non-matching one, while the matching entry is kept only in the local variable.
        itemParser.compareTo("type") {
            val type = it
            var workItemType = workItemTypeCache[type]
            if (null == workItemType) {
                helper.referencesJson.invoke {
                    get("work_item_types") {
                        compareTo("_id") {
                            if (type == it) {
                                workItemType = currentJson()
                            } else {
                                workItemTypeCache[it] = currentJson()
                            }
                        }
                    }
                }
            }
            // A tabs property is added only when the item's type defines non-null "tabs". Its id
            // is the item id plus "_tabs".
            workItemType?.invoke {
                compareTo("tabs") {
                    if (null != it) {
                        val tabsProperty = WorkItemProperty(
                            key = "tabs",
                            name = "tabs",
                            propertyKey = "tabs",
                            rawKey = "tabs",
                            type = PropertyType.NATIVE_CUSTOM.value,

                            id = item.id + "_tabs",
                            foreignItemId = item.id
                        )
                        tabsProperty.value = it.toPropertyValue()
                        properties.add(tabsProperty)
                    }
                }
            }
        }

        // Summarizes the embedded parent object into one "parent" property. It holds the parent's
        // id, type, title, state, numeric identifier, resolved type name and a
        // "project-identifier" string.
        itemParser.compareTo("parent") {
            val parent = (it as? JSONObject) ?: return@compareTo
            Parser(ParserData(JsonDsl(), parent)).apply {
                // Normalizes the parent's legacy numeric type the same way as the item's, so the
                // type lookup below can match.
                modifyLegacyTypeToId(this)
                val projectIdentifier = Var<String>()
                val typeVar = Var<Any>()
                typeVar.value = operation.directReturn("type", Any::class)
                val typeName = Var<String>()
                val workItemType = Parser(ParserData(JsonDsl(), helper.referencesJson)).run {
                    var workItemType = workItemTypeCache[typeVar.value]
                    if (null == workItemType) {
                        get("work_item_types") {
                            compareTo("_id") {
                                if (typeVar.value == it) {
                                    workItemType = currentJson()
                                } else {
                                    workItemTypeCache[it] = currentJson()
                                }
                            }
                        }
                    }
                    // The project identifier comes from references.project, not from the parent
                    // object. Example: "ABC" with parent identifier 12 gives whole_identifier
                    // "ABC-12".
                    invoke("project") {
                        projectIdentifier.value = operation.directReturn("identifier", String::class) ?: ""
                    }
                    workItemType
                }
                workItemType?.let {
                    typeName.value = Parser(ParserData(JsonDsl(), it)).operation
                        .directReturn("name", String::class) ?: ""
                }
                val id = operation.directReturn("_id", String::class) ?: ""
                val type = operation.directReturn("type", Any::class)
                val title = operation.directReturn("title", String::class) ?: ""
                // A missing state_type or identifier becomes 0, so whole_identifier then ends in
                // "-0".
                val state_type = operation.directReturn("state_type", Int::class) ?: 0
                val state_id = operation.directReturn("state_id", String::class) ?: ""
                val identifier = operation.directReturn("identifier", Int::class) ?: 0
                val pair = "_id" to id
                val subPair = listOf(
                    "type" to type,
                    "title" to title,
                    "state_type" to state_type,
                    "state_id" to state_id,
                    "identifier" to identifier,
                    "type_name" to typeName.value,
                    "whole_identifier" to (projectIdentifier.value + "-" + identifier)
                )

                val parentProperty = WorkItemProperty(
                    key = "parent",
                    name = R.string.parent_work_item.stringRes(),
                    propertyKey = "parent",
                    rawKey = "parent",
                    type = PropertyType.NATIVE_CUSTOM.value,
                    id = "",
                    foreignItemId = item.id
                )

                // The map is built with _id first, followed by the remaining fields in the order
                // of subPair.
                parentProperty.value = JSONObject(mapOf(pair, *subPair.toTypedArray())).toPropertyValue()

                properties.add(parentProperty)
            }
        }

        // Comments are parsed only when requested, otherwise an empty list is used.
        val comments = if (withComments) helper.parseFullComments(itemParser, item.id) else emptyList()

        // The helper hands each property JSON it selects, honoring shouldParseProperties, to the
        // converter. A null element fails at the !! assertion.
        val parsedProperties = helper.foreachKeyToFindProperty(
            itemParser,
            shouldParseProperties
        ) {

            jsonToWorkItemProperty(it!!, item)

        }

        // These flags record whether the parsed properties already include type or title. If not,
        // fallback broad_ properties are built from top-level fields.
        var hasType = false
        var hasTitle = false
        parsedProperties.forEach {
            when (it.rawKey) {
                "iteration" -> {
                    // Adds a copy of the iteration property's value under the key sprint_state.
                    // Its id is the fixed string "sprint_state" for every item.
                    val stateProperty = WorkItemProperty(
                        key = "sprint_state",
                        name = R.string.sprint_state.stringRes(),
                        propertyKey = "sprint_state",
                        rawKey = "sprint_state",
                        type = PropertyType.NATIVE_CUSTOM.value,

                        id = "sprint_state",
                        foreignItemId = it.foreignItemId
                    )
                    stateProperty.value = it.value
                    properties.add(stateProperty)
                }
                "type" -> {
                    hasType = true
                }
                "title" -> {
                    hasTitle = true
                }
                "version" -> {
                    // Same copy for the version property, under version_state.
                    val stateProperty = WorkItemProperty(
                        key = "version_state",
                        name = R.string.release_stage.stringRes(),
                        propertyKey = "version_state",
                        rawKey = "version_state",
                        type = PropertyType.NATIVE_CUSTOM.value,

                        id = "version_state",
                        foreignItemId = it.foreignItemId
                    )
                    stateProperty.value = it.value
                    properties.add(stateProperty)
                }
            }
        }
        if (!hasTitle) {
            // Falls back to the top-level title, or "" when absent.
            val titleProperty = WorkItemProperty(
                key = "broad_title",
                name = R.string.title.stringRes(),
                propertyKey = "broad_title",
                rawKey = "broad_title",
                type = PropertyType.TEXT.value,

                id = "",
                foreignItemId = item.id
            )
            titleProperty.value = (itemParser.operation.directReturn("title", String::class) ?: "").toPropertyValue()
            properties.add(titleProperty)
        }
        if (!hasType) {
            val typeProperty = WorkItemProperty(
                key = "broad_type",
                name = R.string.property_work_item_type.stringRes(),
                propertyKey = "broad_type",
                rawKey = "broad_type",
                type = PropertyType.NATIVE_CUSTOM.value,

                id = "",
                foreignItemId = item.id
            )
            // The type id is read as a String first, then as an Int, then defaults to "". An
            // unknown or missing group becomes REQUIREMENT.
            typeProperty.value = WorkItemType(
                id = itemParser.operation.directReturn("type", String::class)
                    ?: itemParser.operation.directReturn("type", Int::class)
                    ?: "",
                key = "",
                name = "",

                color = itemParser.operation.directReturn("color", String::class) ?: "",
                icon = itemParser.operation.directReturn("icon", String::class) ?: "",
                group = WorkItemType.Group.fromValue(itemParser.operation.directReturn("group", Int::class) ?: 0) ?: WorkItemType.Group.REQUIREMENT,
                realGroup = itemParser.operation.directReturn("real_group", String::class) ?: ""
            ).toJson().toPropertyValue()
            properties.add(typeProperty)
        }

        // Helper-parsed properties come after all the synthesized ones except reference and value.
        properties.addAll(parsedProperties)

        if (withReference) {
            val referenceProperty = WorkItemProperty(
                key = "reference",
                name = "reference",
                propertyKey = "reference",
                rawKey = "reference",
                type = PropertyType.NATIVE_CUSTOM.value,

                id = "reference",
                foreignItemId = item.id
            )
            // Attaches the whole cached references JSON, which the helper holds from the last
            // references block parsed.
            referenceProperty.value = helper.referencesJson
            properties.add(referenceProperty)
        }

        if (withValue) {
            val valueProperty = WorkItemProperty(
                key = "value",
                name = "value",
                propertyKey = "value",
                rawKey = "value",
                type = PropertyType.NATIVE_CUSTOM.value,

                id = "value",
                foreignItemId = item.id
            )
            // This is the raw value stored under the item's id earlier. It is null when that id
            // was never stored.
            valueProperty.value = valueJsonMap[item.id]
            properties.add(valueProperty)
        }

        return FullWorkItem(
            workItem = item,
            properties = properties,
            fullComments = comments
        )
    }

    /**
     * Builds one property from its JSON and looks up the item's permission for its raw_key.
     * Missing strings become "", and a missing _id falls back to the raw key.
     */
    private fun jsonToWorkItemProperty(jsonObject: JSONObject, item: WorkItem): WorkItemProperty {
        Parser(ParserData(JsonDsl(), jsonObject)).run {
            val rawKey = operation.directReturn("raw_key", String::class) ?: ""
            val options: Var<JSONArray?> = Var()
            // Only a JSONArray is accepted as options; any other value leaves options null.
            compareTo("options") {
                if (it is JSONArray) {
                    options.value = it
                }
            }
            val property = WorkItemProperty(
                key = operation.directReturn("key", String::class) ?: "",
                name = operation.directReturn("name", String::class) ?: "",
                propertyKey = operation.directReturn("property_key", String::class) ?: "",
                rawKey = rawKey,
                type = operation.directReturn("type", Int::class) ?: 0,

                id = operation.directReturn("_id", String::class) ?: rawKey,
                foreignItemId = item.id
            )
            // Grants permission only when the cached permission for this raw key equals 1. A
            // missing entry or any other value means false.
            property.permission = helper.propertyPermissions(item.id)[rawKey]?.let { it == 1 } ?: false

            property.optionStyle = operation.directReturn("option_style", Int::class)
            property.options = options.value
            // Missing level settings default to 0, and the separator defaults to "/".
            property.additionalInfo = JSONObject(mapOf(
                "display_all_level" to (operation.directReturn("display_all_level", Int::class) ?: 0),
                "select_all_level" to (operation.directReturn("select_all_level", Int::class) ?: 0),
                "display_separator" to (operation.directReturn("display_separator", String::class) ?: "/")
            ))
            return property
        }
    }

}
