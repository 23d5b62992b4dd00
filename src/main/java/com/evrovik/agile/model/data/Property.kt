/*
 * Wraps one work item property whose value is a JSON envelope holding a type tag and a raw value,
 * and turns that envelope into Kotlin objects. Reads go through getValue, which parses with
 * parseValue and stores the result in a private cache. Assigning value clears that cache.
 * Primitive tags pass a class check, object tags are mapped by the property's own type code in
 * jsonToValue, and array tags are parsed element by element. Equality compares only TEXT
 * properties, by their cached parsed values.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toOption
import com.evrovik.base.model.data.toTag
import com.evrovik.base.model.data.toUser
import com.evrovik.base.tools.loge
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlin.jvm.javaObjectType
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject

class Property (
    val key: String,
    val name: String,
    val propertyKey: String,
    val rawKey: String,
    val type: Int,
    val id: String,
    val workItemId: String
) {
    /**
     * Cache of the last parse; null means not parsed yet or parsed to null, so a null result is
     * parsed again on each read.
     */
    private var parsedValue: Any? = null

    var value: JSONObject? = null
        set(value) {
            // Clearing the cache here keeps a later getValue from returning the parse of an older
            // envelope.
            field = value
            parsedValue = null
        }

    val valueDatabaseType: String
        get() {
            // With no envelope, or no "type" key in it, the result is an empty string.
            val value = this.value?: return ""
            val parser = Parser(ParserData(JsonDsl(), value))
            return parser.operation.directReturn("type", String::class).orEmpty()
        }

    inline fun <reified T> getValue(): T? {
        return value?.let {
            // The reified T becomes the expected class, so a tag that does not fit T logs and
            // yields null instead of a mis-typed value.
            val parsed = parseValue(it, T::class)
            // Stores even a null parse, which leaves the cache in its empty state.
            setParsedValue(parsed)
            parsed as? T
        }
    }
    fun <T> setParsedValue(value: T) {
        this.parsedValue = value
    }
    // Returns the cached value if present; otherwise parses without caching
    fun parseValue(jsonObject: JSONObject, tkClass: KClass<*>? ): Any? {
        var result = parsedValue
        if (result == null) {
            val parser = Parser(ParserData(JsonDsl(), jsonObject))
            val type = parser.operation.directReturn("type", String::class)
            val value = parser.operation.directReturn("value", Any::class)
            // The tag comes from the envelope written by toPropertyValue; its "null" and "unknown"
            // tags fall to the else branch and give null.
            result = when (type) {
                "String" -> checkTypAndReturn<Any>(value, String::class, tkClass)
                "Int" -> checkTypAndReturn<Any>(value, Int::class, tkClass)
                "Long" -> checkTypAndReturn<Any>(value, Long::class, tkClass)
                "Double" -> checkTypAndReturn<Any>(value, Double::class, tkClass)
                "Boolean" -> checkTypAndReturn<Any>(value, Boolean::class, tkClass)
                "JSONObject" -> {
                    if (value is JSONObject) {
                        // Object values are decoded by this property's type code, not by the
                        // envelope tag.
                        jsonToValue(jsonObject = value, tkClass)
                    } else {
                        null
                    }
                }
                "JSONArray" -> {
                    if (value is JSONArray) {
                        mutableListOf<Any>().also { list ->
                            for (index in 0 until value.length()) {
                                val element = value.get(index)
                                if (element is JSONObject) {
                                    // Each element must itself be an envelope with "type" and
                                    // "value"; non-object elements and elements that parse to null
                                    // are dropped. No expected class is passed, so elements are
                                    // not class-checked.
                                    val item = parseValue(element, null)
                                    if (item != null) {
                                        list.add(item)
                                    }
                                }
                            }
                        }
                    } else {
                        null
                    }
                }

                else -> {
                    null
                }
            }
        }
        return result
    }

    private fun <T> checkTypAndReturn(value: Any?, recordClass: KClass<*>, expectedClass: KClass<*>?): T? {
        var newValue = value
        // With no expected class, or an exact match, the value passes unchanged.
        if (expectedClass != null && recordClass != expectedClass) {
            // Boxed classes are compared, so Int and Integer match, and a supertype is accepted: a
            // recorded Int read as Any is kept, but read as Long it becomes null.
            if (!expectedClass.javaObjectType.isAssignableFrom(recordClass.javaObjectType)) {
                loge("记录的值是${recordClass}类型，但期望返回的是${expectedClass}类型")
                newValue = null
            }
        }
        return newValue as T?
    }

    private fun expect(
        expectedClass: KClass<*>?,
        correctClass: KClass<*>,
        block: () -> Any?
    ): Any? {
        var result: Any? = null
        if (expectedClass != null) {
            if (expectedClass == correctClass) {
                result = block()
            } else {
                loge("属性对应的值类型为$correctClass，但期望的是$expectedClass")
            }
        }
        // A mismatch only logs; since result stays null the block still runs, so the decoded
        // object is returned either way.
        return result ?: block()
    }

    fun jsonToValue(jsonObject: JSONObject, expectedClass: KClass<*>?): Any? {
        return when {
            // MEMBER and MEMBERS both decode a single object into a User.
            type == PropertyType.MEMBER.value || type == PropertyType.MEMBERS.value -> {
                expect(expectedClass, User::class) {
                    jsonObject.toUser()
                }
            }

            type == PropertyType.STATE.value -> expect(expectedClass, State::class) { jsonObject.toState() }
            type == PropertyType.TAGS.value -> expect(expectedClass, Tag::class) { jsonObject.toTag() }
            type == PropertyType.VERSION.value -> expect(expectedClass, Version::class) { jsonObject.toVersion() }
            type == PropertyType.SELECT.value || type == PropertyType.MULTI_SELECT.value || type == PropertyType.PRIORITY.value -> {
                expect(expectedClass, Option::class) {
                    // A select-like property whose raw key is "type" holds a work item type rather
                    // than a plain option.
                    if (rawKey == "type")
                        jsonObject.toWorkItemType()
                    else
                        jsonObject.toOption()
                }
            }

            type == PropertyType.DATE.value -> expect(expectedClass, PropertyDate::class) { jsonObject.toPropertyDate() }
            type == PropertyType.PHASE.value -> expect(expectedClass, ParentPlan::class) { jsonObject.toParentPlan() }
            else -> null
        }
    }

    companion object {
        /**
         * Returns false only when the type codes differ; otherwise it fills both caches so
         * valueSimpleEquals can compare them.
         */
        private inline fun <reified T> baseEquals(first: Property, second: Property): Boolean {
            if (second.type != first.type) {
                return false
            }

            first.checkParedValue<T>()
            second.checkParedValue<T>()
            return true
        }

        private fun valueSimpleEquals(first: Property, second: Property): Boolean {
            // Requires a non-null parse, so two properties whose values both fail to parse are
            // unequal.
            return first.parsedValue != null && first.parsedValue == second.parsedValue
        }
    }

    /**
     * A property always equals itself. Otherwise only TEXT properties can compare equal. Both
     * caches are filled first, and two null parses are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Property) {
            return false
        }
        return if (this.type == PropertyType.TEXT.value) {
            baseEquals<String>(this, other) && valueSimpleEquals(this, other)
        } else {
            false
        }
    }

    /**
     * Equal properties always share a type code, so this hash stays consistent with equals.
     */
    override fun hashCode(): Int = type

    private inline fun <reified T> checkParedValue() {
        // Only a non-null parse is stored, so an already cached value is never replaced.
        if (parsedValue == null) {
            value?.let { value ->
                parseValue(value, T::class)?.let { this.setParsedValue(it) }
            }
        }
    }
}
