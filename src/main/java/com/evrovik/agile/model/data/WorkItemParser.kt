/*
 * Turns a response JSON into FullWorkItem objects. Its "references" section is cached first, then
 * each work item under "value" becomes a WorkItem with its properties and comments. Property
 * definitions come from references.properties, keyed by "key". Each item's keys, both at top level
 * and under its own "properties" object, are matched against these definitions, and their raw
 * values are resolved through options, a lookup cache and references.lookups. The two top-level
 * functions build a fresh parser per call, so results and caches are not shared between responses.
 */
package com.evrovik.agile.model.data

import org.json.JSONObject
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toFullComment
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.loge
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray

/**
 * kanban changes the location suffix and the source of the position, as described in
 * parseFullWorkItem.
 */
fun responseDataToFullWorkItems(
    data: JSONObject,
    location: String,
    kanban: Boolean = false
) = WorkItemParser().responseDataToWorkItems(data, location, kanban)

fun responseDataToFullWorkItem(data: JSONObject, location: String) =
    WorkItemParser().responseDataToFullWorkItem(data, location)

internal class WorkItemParser {

    // This list is never cleared, so calling responseDataToWorkItems twice on one instance returns
    // the items from both calls.
    private val fullWorkItems = mutableListOf<FullWorkItem>()

    // Item keys are looked up here as they are, and keys nested under an item's "properties"
    // object are looked up with a "properties." prefix.
    private val propertiesCache = mutableMapOf<String?, JSONObject>()

    // Resolved JSON, keyed by a raw property value or a user uid. findInLookUpsAndCache fills it,
    // and it is checked before the references are searched again. Property values and comment
    // authors share it.
    val lookupCache = mutableMapOf<Any, JSONObject>()

    private val _referencesJson = Var<JSONObject>()
    // Throws until cacheReferences has stored a references object, so every lookup depends on it
    // having run.
    private val referencesJson get() = _referencesJson.value ?: throw Exception()

    fun responseDataToWorkItems(data: JSONObject, location: String, kanban: Boolean = false): List<FullWorkItem> {

        val itemsParser = Parser(ParserData(JsonDsl(), data))

        // The "references" block comes first because item parsing may reach referencesJson, which
        // throws while it is unset.
        with(itemsParser) {
            "references" { cacheReferences(this) }

            "value"[{
                val fullWorkItem = parseFullWorkItem(this, location, kanban)
                fullWorkItems.add(fullWorkItem)
            }]
        }

        // Returns the shared field itself, so later calls on the same instance keep appending to
        // this same list.
        return fullWorkItems
    }

    fun responseDataToFullWorkItem(data: JSONObject, location: String): FullWorkItem {

        val fullWorkItem = Var<FullWorkItem>()
        val itemsParser = Parser(ParserData(JsonDsl(), data))

        with(itemsParser) {
            "references" { cacheReferences(this) }

            "value" {
                fullWorkItem.value = parseFullWorkItem(this, location)
            }
        }
        // The value stays null when the response has no "value" object, and in that case the
        // method throws.
        return fullWorkItem.value ?: throw Exception()
    }

    private fun cacheReferences(referencesParser: Parser) {

        _referencesJson.value = referencesParser.currentJson()

        with(referencesParser) {
            "properties"[{
                // A definition without a string "key" is stored under the null key, which is
                // dropped afterwards.
                propertiesCache[directReturn<String>("key")] = currentJson()
            }]
        }

        // 移除可能的无效key
        propertiesCache.remove(null)
    }

    private fun parseFullWorkItem(itemParser: Parser, location: String, kanban: Boolean = false): FullWorkItem {

        val sortedPropertyKeys = Var<String>()
        with(itemParser) {
            "sorted_property_keys" > { value ->
                if (value is JSONArray) {
                    val ary = mutableListOf<String>()
                    for (i in 0 until value.length()) {
                        ary.add(value[i] as String)
                    }
                    // The strings are joined with commas, for example ["title","state"] becomes
                    // "title,state". A missing or non-array value leaves this null, and it is
                    // stored as "". A non-string element makes the cast throw.
                    sortedPropertyKeys.value = ary.joinToString(",")
                }
            }
        }
        val childIds = Var<String>()
        with(itemParser) {
            "child_ids" > { value ->
                if (value is JSONArray) {
                    val ids = mutableListOf<String>()
                    for (i in 0 until value.length()) {
                        ids.add(value[i] as String)
                    }
                    // Joined the same way as the sorted keys, for example ["a1","b2"] becomes
                    // "a1,b2".
                    childIds.value = ids.joinToString(",")
                }
            }
        }

        var position: Int
        var id: String
        var workItemLocation: String
        var team: String
        var projectId: String
        var permissions: String
        var importedBy: String
        var wholeIdentifier: String

        val kanbanExtension: String
        // For kanban items the location gets a suffix, and the position comes from
        // properties.entry_position. For example, location "board" with swimlane "s1", entry "e2"
        // and entry_status 1 gives "board_s1_e2_1". Without entry_status, the UNCOMPLETED status
        // is used, and missing ids become "".
        if (kanban) {
            val swimlaneId = itemParser.directReturn<String>("properties.swimlane_id") ?: ""
            val entryId = itemParser.directReturn<String>("properties.entry_id") ?: ""
            var entryStatus: Int = KanbanEntryStatus.UNCOMPLETED.status
            itemParser.directReturn<Int>("properties.entry_status")?.let {
                entryStatus = it
            }
            kanbanExtension = "_${swimlaneId}_${entryId}_${entryStatus}"
            position = itemParser.directReturn<Int>("properties.entry_position") ?: 0
        } else {
            kanbanExtension = ""
            position = itemParser.directReturn<Int>("position") ?: 0
        }
        // Only _id is required. A missing id throws, and since nothing here catches it, the whole
        // parse fails.
        id = itemParser.directReturn<String>("_id") ?: throw Exception("WorkItem没有id")
        workItemLocation = location + kanbanExtension
        team = itemParser.directReturn<String>("team") ?: ""
        projectId = itemParser.directReturn<String>("project_id") ?: ""
        permissions = itemParser.directReturn<String>("permissions") ?: ""
        importedBy = itemParser.directReturn<String>("imported_by") ?: ""
        wholeIdentifier = itemParser.directReturn<String>("whole_identifier") ?: ""

        val importedAt = itemParser.directReturn<Long>("imported_at") ?: 0L


        val workItem = WorkItem(
            id, workItemLocation, team, projectId, permissions, position, importedAt,
            importedBy, sortedPropertyKeys.value ?: "", wholeIdentifier, childIds.value ?: ""
        )

        workItem.attachmentCount = itemParser.directReturn<Int>("attachment_count") ?: 0
        workItem.commentCount = itemParser.directReturn<Int>("comment_count") ?: 0
        // Any positive value counts as true: 2 gives true, while 0 or a missing field gives false.
        workItem.isDeleted = (itemParser.directReturn<Int>("is_deleted") ?: 0) > 0
        workItem.isArchived = (itemParser.directReturn<Int>("is_archived") ?: 0) > 0
        workItem.childCount = itemParser.directReturn<Int>("child_count") ?: 0
        workItem.childCompletedCount = itemParser.directReturn<Int>("child_completed_count") ?: 0
        // additional_fields is kept as the JSON text of that object.
        with(itemParser) {
            "additional_fields" { workItem.additionalFields = currentJson().toString() }
        }

        val properties = mutableListOf<WorkItemProperty>()

        // 具体字段在properties之外，在item内
        val propertiesInTopLevel = foreachKeyToFindProperty(itemParser, workItem)
        properties.addAll(propertiesInTopLevel)

        // properties字段中包含了具体字段   properties.xxx
        with(itemParser) {
            "properties" {
                // Nested keys are looked up as "properties.<key>", so the same name can map to
                // different definitions at top level and inside "properties".
                val propertiesInPropertiesField = foreachKeyToFindProperty(this, workItem, "properties")
                properties.addAll(propertiesInPropertiesField)
            }
        }

        val comments = parseFullComments(itemParser, workItem)

        return FullWorkItem(workItem, properties, comments)
    }

    private fun parseFullComments(itemParser: Parser, item: WorkItem): List<FullComment> {

        val fullComments = mutableListOf<FullComment>()

        // Resolves a comment's user by uid, first from lookupCache and then from the "members"
        // lookup list in the references, which also caches a hit. It yields null when neither has
        // the uid.
        val findUser = { uid: String ->
            val userJson = Var<JSONObject>()
            val cachedJson = lookupCache[uid]
            if (cachedJson != null) {
                userJson.value = cachedJson
            } else {
                findInLookUpsAndCache("members", uid) {
                    userJson.value = it
                }
            }
            userJson.value?.toUser()
        }

        with(itemParser) {
            "comments"[{
                // Each comment is built from its own JSON, the owning item's id and the findUser
                // resolver.
                fullComments.add(
                    currentJson().toFullComment(item.id, findUser)
                )
            }]
        }

        return fullComments
    }

    // For each key of the parser's current object, a property is built only when propertiesCache
    // has a definition at the key's path. For example, prefix "properties" with key "state" looks
    // up "properties.state". Other keys are logged and skipped. Each value is resolved by
    // parsePropertyRawValueToActualValue and then converted with toPropertyValue.
    fun foreachKeyToFindProperty(
        parserForJsonIncludeKeys: Parser, item: WorkItem,
        cacheKeyPrefix: String = ""
    ): List<WorkItemProperty> {
        val properties = mutableListOf<WorkItemProperty>()
        val json = parserForJsonIncludeKeys.currentJson()
        json.keys().forEach { key ->
            val path = if (cacheKeyPrefix.isEmpty()) key else "$cacheKeyPrefix.$key"
            val propertyJsonCache = propertiesCache[path]
            if (propertyJsonCache != null) {
                val property = propertyJsonCache.jsonToProperty(item)
                with(parserForJsonIncludeKeys) {
                    key > {
                        property.value = parsePropertyRawValueToActualValue(it, propertyJsonCache)
                            .toPropertyValue()
                    }
                }
                properties.add(property)
            } else {
                loge("key: $key 不是属性")
            }
        }

        return properties
    }

    // Missing fields default to "" or 0, and the property records item.id as the item it belongs
    // to.
    private fun JSONObject.jsonToProperty(item: WorkItem): WorkItemProperty {
        val parser = Parser(ParserData(JsonDsl(), this))

        val key = parser.directReturn<String>("key") ?: ""
        val name = parser.directReturn<String>("name") ?: ""
        val propertyKey = parser.directReturn<String>("property_key") ?: ""
        val rawKey = parser.directReturn<String>("raw_key") ?: ""
        val type = parser.directReturn<Int>("type") ?: 0
        val id = parser.directReturn<String>("_id") ?: ""


        return WorkItemProperty(key, name, propertyKey, rawKey, type, id, item.id)
    }

    // Resolves a raw value in a fixed order. Arrays are handled element by element, and null stays
    // null. Any other value is matched, in turn, against the definition's options by _id, against
    // lookupCache, against the lookup list named by the definition's "lookup", and finally falls
    // back to the raw value itself. For example, raw "opt1" with an option whose _id is "opt1"
    // returns that option's JSON.
    fun parsePropertyRawValueToActualValue(rawValue: Any?, propertyJson: JSONObject): Any? {

        val actualValue = Var<Any>()
        if (rawValue is JSONArray) {
            // 使用递归，找到多个实际值
            val length = rawValue.length()
            val ary = JSONArray()
            for (i in 0 until length) {
                val value = rawValue[i]
                val actual = parsePropertyRawValueToActualValue(value, propertyJson)
                // Elements that resolve to null are dropped. The result is assigned inside the
                // loop, so an empty array yields null rather than an empty JSONArray.
                actual?.let { a ->
                    ary.put(a.toPropertyValue())
                }
                actualValue.value = ary
            }
        } else if (rawValue == null) {
            actualValue.value = null
        } else {
            // 找到枚举字段的实际值
            val parser = Parser(ParserData(JsonDsl(), propertyJson))
            with(parser) {
                "options"[{
                    "_id" > {
                        // Comparison uses equals, so the types must match as well, for example Int
                        // 5 does not equal String "5".
                        if (it == rawValue) {
                            actualValue.value = currentJson()
                        }
                    }
                }]
            }
            if (actualValue.value == null) {
                // Reuses a value found earlier, whether it came from a property lookup or a
                // comment user.
                actualValue.value = lookupCache[rawValue]
            }

            // 找到引用字段的实际值
            if (actualValue.value == null) {
                val lookup = parser.directReturn<String>("lookup")
                if (lookup != null) {
                    // A match here is also written into lookupCache for later values.
                    findInLookUpsAndCache(lookup, rawValue) {
                        actualValue.value = it
                    }
                }

            }
            // 找到基本字段的实际值
            if (actualValue.value == null) {
                actualValue.value = rawValue
            }

        }

        return actualValue.value
    }


    /**
     * 这里能找到 [-> rawValue] 映射，所以一级缓存能找到的东西，这里都可以
     *
     * @param lookupKey 缓存真实值时，对应的key
     * @param findById rawValue，根据真实值的_id/uid进行查找，找到则写入[lookupCache]
     * @param doOnFound 找到后，传递给外部
     */
    private fun findInLookUpsAndCache(lookupKey: String, findById: Any, doOnFound: (JSONObject) -> Unit) {
        // Reads the cached references, which throws if cacheReferences has not run.
        val referenceParser = Parser(ParserData(JsonDsl(), referencesJson))
        with(referenceParser) {
            "lookups" {
                lookupKey[{
                    ("_id" / "uid") > {
                        // If several entries match, each one is passed to doOnFound, and the last
                        // one is what stays in lookupCache.
                        if (it == findById) {
                            val json = currentJson()
                            doOnFound(json)

                            // 写入第二层缓存
                            lookupCache[findById] = json
                        }
                    }
                }]
            }
        }
    }
}
