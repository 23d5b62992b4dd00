package com.elnonia.json

import org.json.JSONArray
import org.json.JSONObject
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty0

/**
 * The reads behind Parser's operators, over one JSON object.
 *
 * A key names a member of the object; a key with dots that is not itself a member is a path
 * ("me.uid", "list.0.uid" through an array). A missing key, a JSON null, or a path through anything else reads
 * as null. Typed reads give the value when it is of the asked type, convert numbers to the asked
 * number type, and give null otherwise.
 */
class Operation(val data: ParserData) {

    /** Keys tried in order; the first that holds a value wins. */
    class AlterResult(val keys: List<String>)

    /** What then found under its key. */
    class ThenResult(val value: Any?)

    /** The value parse read under its key, already handed to parse's block. */
    class CustomParseResult<T>(val value: T?)

    fun read(key: String): Any? {
        val json = data.jsonObject
        if (json.has(key) || !key.contains('.')) return json.opt(key).takeUnless { it == JSONObject.NULL }
        var current: Any? = json
        for (part in key.split('.')) {
            current = when (current) {
                is JSONObject -> current.opt(part)
                is JSONArray -> part.toIntOrNull()?.let { current.opt(it) }
                else -> null
            }?.takeUnless { it == JSONObject.NULL } ?: return null
        }
        return current
    }

    fun read(alter: AlterResult): Any? = alter.keys.firstNotNullOfOrNull { read(it) }

    fun <T : Any> directReturn(key: String, kClass: KClass<T>): T? = data.jsonDsl.convert(read(key), kClass)

    fun <T : Any> directReturn(key: String, kClass: KClass<T>, defaultValue: T): T = directReturn(key, kClass) ?: defaultValue

    inline fun <reified T : Any> directReturn(key: String): T? = directReturn(key, T::class)

    fun <T : Any> into(key: String, property: KMutableProperty0<in T>, kClass: KClass<T>): T? =
        set(directReturn(key, kClass), property)

    inline fun <reified T : Any> into(key: String, property: KMutableProperty0<in T>): T? =
        into(key, property, T::class)

    fun <T : Any> into(alter: AlterResult, property: KMutableProperty0<in T>, kClass: KClass<T>): T? =
        set(data.jsonDsl.convert(read(alter), kClass), property)

    inline fun <reified T : Any> into(alter: AlterResult, property: KMutableProperty0<in T>): T? =
        into(alter, property, T::class)

    fun <T : Any> into(result: ThenResult, property: KMutableProperty0<in T>, kClass: KClass<T>): T? =
        set(data.jsonDsl.convert(result.value, kClass), property)

    fun <T> into(result: CustomParseResult<T>, property: KMutableProperty0<in T>): T? = set(result.value, property)

    // A value that is absent leaves the property as it was.
    private fun <T> set(value: T?, property: KMutableProperty0<in T>): T? {
        if (value != null) property.set(value)
        return value
    }

    /** Runs block on the value that into set; nothing when into set nothing. */
    fun <T> attach(value: T?, block: Parser.(T) -> Unit) {
        if (value != null) Parser(data).block(value)
    }

    /** Runs block with the value under key as its receiver, when there is one. */
    fun intoBlock(key: String, block: Any.(Any) -> Unit) {
        read(key)?.let { it.block(it) }
    }

    fun intoBlock(alter: AlterResult, block: Any.(Any) -> Unit) {
        read(alter)?.let { it.block(it) }
    }

    fun then(key: String, block: Parser.() -> Unit): ThenResult = read(key).let {
        each(key, it, block)
        ThenResult(it)
    }

    fun <T : Any> parse(key: String, block: Parser.(T) -> Unit, kClass: KClass<T>): CustomParseResult<T> {
        val value = directReturn(key, kClass)
        if (value != null) Parser(data).block(value)
        return CustomParseResult(value)
    }

    fun alter(key: String, other: String) = AlterResult(listOf(key, other))

    fun alter(alter: AlterResult, other: String) = AlterResult(alter.keys + other)

    fun foreach(key: String, block: Parser.() -> Unit) = each(key, read(key), block)

    fun foreach(alter: AlterResult, block: Parser.() -> Unit) {
        val key = alter.keys.firstOrNull { read(it) != null } ?: return
        foreach(key, block)
    }

    // An object runs block once; an array runs it for each of its objects; anything else not at
    // all.
    private fun each(key: String, value: Any?, block: Parser.() -> Unit) {
        when (value) {
            is JSONObject -> Parser(ParserData(data.jsonDsl, value, key)).block()
            is JSONArray -> for (index in 0 until value.length()) {
                val item = value.opt(index) as? JSONObject ?: continue
                Parser(ParserData(data.jsonDsl, item, key, index)).block()
            }
        }
    }
}
