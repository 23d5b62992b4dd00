/*
 * Resolves work-item property values against a references JSON document and keeps caches of
 * property definitions, looked-up reference entries and per-item permissions. cacheReferences must
 * run first: it stores the references JSON and fills propertiesCache, which
 * foreachKeyToFindProperty then walks to build each Property and resolve its raw value. Raw values
 * pass through parsePropertyRawValueToActualValue, which tries the property's options, then
 * lookupCache, then findInLookUpsAndCache, and that last step scans a references list and fills
 * lookupCache as it goes. parseFullComments uses the same cache and lookup to attach users to
 * comments.
 */
package com.evrovik.base.model.data.parser

import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toFullComment
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

internal class PropertyParserHelper {
    /**
     * Property definitions from the references "properties" list, keyed by each entry's "key"; a
     * later entry with the same key replaces an earlier one.
     */
    val propertiesCache = mutableMapOf<String?, JSONObject>()
    private val _referencesJson = Var<JSONObject>()
    /**
     * Throws until cacheReferences has stored the references JSON, so every lookup depends on that
     * call coming first.
     */
    val referencesJson get() = _referencesJson.value ?: throw Exception("call cacheReferences first")
    /**
     * Reference entries keyed by id; findInLookUpsAndCache adds every String id it passes, so
     * later lookups in the same list can skip the scan.
     */
    val lookupCache = mutableMapOf<Any?, JSONObject>()

    private val workItemPropertyPermissions = mutableMapOf<String, MutableMap<String, Int>>()

    /**
     * getOrPut stores the empty map it creates, so the returned map is the live one that
     * cachePropertyPermission writes into.
     */
    fun propertyPermissions(workItemId: String) = workItemPropertyPermissions.getOrPut(workItemId) { mutableMapOf() }

    fun cacheReferences(referencesParser: Parser) {
        _referencesJson.value = referencesParser.currentJson
        referencesParser.get("properties") {
            // Entries without a "key" all land under null and overwrite one another.
            propertiesCache[operation.directReturn("key", String::class)] = currentJson
        }
        // Drops those keyless entries; keys cached by earlier calls are not cleared, so repeated
        // calls merge.
        propertiesCache.remove(null)
    }

    fun cachePropertyPermission(workItemId: String, propertyPermissionJson: JSONObject) {
        val propertyPermissions = propertyPermissions(workItemId)
        val parser = Parser(
            ParserData(
                JsonDsl(), propertyPermissionJson
            )
        )
        val jsonObject = parser.currentJson
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Values the parser does not return as Int are stored as 0; keys absent from this JSON
            // keep their earlier values.
            propertyPermissions[key] = parser.operation.directReturn(key, Int::class) ?: 0
        }
    }


    fun <T> foreachKeyToFindProperty(
        parserForJsonIncludeKeys: Parser,
        shouldParseProperties: HashSet<String>? = null,
        rawValueToActualValue: ((key: String, propertyJson: JSONObject?, rawValue: Any?) -> JSONObject?)? = null,
        jsonToProperty: (json: JSONObject?) -> T
    ): MutableList<T> where T : Property {
        val result = mutableListOf<T>()
        propertiesCache.forEach { (lookupKey, propertyJson) ->
            if (shouldParseProperties == null || shouldParseProperties.contains(lookupKey)) {
                val property = jsonToProperty(propertyJson)
                // A null cache key gives a property with no value set.
                if (lookupKey != null) {
                    var rawValue: Any? = null
                    // The value is read first under the cache key and, when that gives null, under
                    // the property's own propertyKey.
                    parserForJsonIncludeKeys.compareTo(lookupKey) { rawValue = it }
                    rawValue =
                        if (rawValue == null) parserForJsonIncludeKeys.operation.directReturn(property.propertyKey, Any::class) else rawValue
                    // A custom converter that returns null falls back to the default resolution,
                    // whose result goes through toPropertyValue.
                    val actualValue = rawValueToActualValue?.invoke(lookupKey, propertyJson, rawValue)
                        ?: toPropertyValue(parsePropertyRawValueToActualValue(rawValue, jsonObject = propertyJson))
                    property.value = actualValue
                }
                result.add(property)
            }
        }
        return result
    }


    private fun parsePropertyRawValueToActualValue(rawValue: Any?, jsonObject: JSONObject?): Any? {
        val actualValue = Var<Any?>()
        when {
            // Each element is resolved recursively and null results are skipped; an empty array
            // returns null because the result is only set inside the loop.
            rawValue is JSONArray -> {
                val arrayLength = rawValue.length()
                val array = JSONArray()
                for (index in 0 until arrayLength) {
                    val result = parsePropertyRawValueToActualValue(rawValue[index], jsonObject)
                    result?.let { array.put(toPropertyValue(it)) }
                    actualValue.value = array
                }
            }

            rawValue is JSONObject -> {
                var lookupId: Any? = null
                val parser = Parser(
                    ParserData(
                        JsonDsl(), rawValue
                    )
                )
                // Without an id the object itself is the result.
                actualValue.value = rawValue
                // When compareTo reports a non-null id for the id/uid/ref_id keys, that id
                // replaces the result and becomes the cache key.
                parser.compareTo(with(parser) { "id" div "uid" div "ref_id" }) {
                    if (it != null) {
                        lookupId = it
                        actualValue.value = it
                    }
                }

                val propertyParser = Parser(
                    ParserData(
                        JsonDsl(), jsonObject ?: JSONObject()
                    )
                )

                // A cache hit replaces the result with the cached reference entry; otherwise the
                // list named by the property's "lookup" is scanned for the id.
                val json = lookupCache[lookupId]
                if (json == null) {
                    propertyParser.operation.directReturn("lookup", String::class)?.let { lookupKey ->
                        findInLookUpsAndCache(lookupKey, actualValue.value ?: "") {
                            actualValue.value = it
                        }
                    }
                } else {
                    actualValue.value = json
                }
            }

            rawValue == null -> {
                actualValue.value = null
            }

            else -> {
                val parserForJsonIncludeKeys = Parser(
                    ParserData(
                        JsonDsl(), jsonObject ?: JSONObject()
                    )
                )

                // An option whose "_id" equals the raw value wins first; equality checks type too,
                // so Int 42 does not match "42".
                parserForJsonIncludeKeys.get("options") {
                    compareTo("_id") { optionId ->
                        if (optionId == rawValue) actualValue.value = currentJson
                    }
                }

                // Next comes the lookup cache, then a scan of the property's lookup list.
                if (actualValue.value == null) actualValue.value = lookupCache[rawValue]

                if (actualValue.value == null) {
                    parserForJsonIncludeKeys.operation.directReturn("lookup", String::class)?.let { lookupKey ->
                        findInLookUpsAndCache(lookupKey, rawValue) {
                            actualValue.value = it
                        }
                    }
                }
                // When nothing matches, the raw scalar is returned unchanged.
                if (actualValue.value == null) {
                    actualValue.value = rawValue
                }
            }
        }
        return actualValue.value
    }

    private fun findInLookUpsAndCache(lookupKey: String, findById: Any?, doOnFound: (result: JSONObject) -> Unit) {
        val referencesParser = Parser(
            ParserData(
                JsonDsl(), referencesJson
            )
        )
        // Scans the whole list without stopping at a match, caching each String id; if several
        // entries match, doOnFound runs for each, so callers that assign keep the last.
        referencesParser.get(lookupKey) {
            compareTo("_id" div "uid" div "ref_id") { lookId ->
                val referenceJson = currentJson
                if (lookId is String) lookupCache[lookId] = referenceJson
                if (lookId == findById) doOnFound(referenceJson)
            }
        }
    }


    fun parseFullComments(itemParser: Parser, foreignKey: String): MutableList<FullComment> {
        val comments = mutableListOf<FullComment>()

        // Resolves a member by uid from lookupCache or the references "members" list; an unknown
        // uid yields a null user.
        val findUser = { uid: String ->
            val userJson = Var<JSONObject>()
            val userJsonFromCache: JSONObject? = lookupCache[uid]
            if (userJsonFromCache != null) {
                userJson.value = userJsonFromCache
            } else {
                findInLookUpsAndCache("members", uid) {
                    userJson.value = it
                }
            }
            userJson.value?.toUser()
        }

        itemParser.get("comments") {
            val comment = currentJson.toFullComment(foreignKey, findUser)
            comments.add(comment)
        }

        return comments
    }


    // Descends through dot-separated key segments and hands the last segment's value to block.
    private fun intoBlock(key: String, parser: Parser, block: (it: Any?) -> Unit) {
        // For "a.b.c" it descends into a, then b, and passes c's value to block; split always
        // yields at least one segment, so an empty key reads under "".
        val keys = key.split(".")
        when {
            keys.size > 1 -> {
                parser(keys[0]) {
                    intoBlock(keys.drop(1).joinToString("."), this, block)
                }
            }
            keys.size == 1 -> {
                parser.compareTo(keys[0], block)
            }
        }
    }
}
