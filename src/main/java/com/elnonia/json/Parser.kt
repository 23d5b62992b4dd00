package com.elnonia.json

import org.json.JSONArray
import org.json.JSONObject
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty0

/**
 * DSL receiver: keys bind through operators (`"k" > ::p`, `"k"()`, `"a" / "b"`, `"k"[{ }]`), all
 * delegating to the one Operation built from data.
 */
class Parser(data: ParserData) {
    val operation = Operation(data)

    /** `Parser(data) { ... }` runs the block at once. */
    constructor(data: ParserData, block: Parser.() -> Unit) : this(data) {
        block()
    }

    operator fun invoke(block: Parser.() -> Unit) = block.invoke(this)

    // The compareTo operators are used only for their side effect; they always return 0.
    inline operator fun <reified T : Any> String.compareTo(property: KMutableProperty0<T>): Int {
        operation.into(this, property, T::class)
        return 0
    }
    operator fun String.compareTo(block: Any.(Any) -> Unit): Int {
        operation.intoBlock(this, block)
        return 0
    }

    /**
     * Pairs a property with a block; overloads taking it pass into's result for that property to
     * operation.attach.
     */
    inner class AttachResult<T>(val property: KMutableProperty0<T>, val attach: Parser.(T) -> Unit)
    inline operator fun <reified T : Any> String.compareTo(
        attachResult: AttachResult<T>
    ) = attachResult.property.let { property ->
        operation.attach(operation.into(this, property, T::class), attachResult.attach)
        0
    }

    /**
     * Lets `::p { ... }` sit on the comparison's right side, building an AttachResult instead of
     * running the block.
     */
    operator fun <T> KMutableProperty0<T>.invoke(block: Parser.(T) -> Unit): AttachResult<T> {
        return AttachResult(this, block)
    }

    /**
     * The cast to non-null T throws if directReturn yields null; the default-value overload avoids
     * that.
     */
    inline operator fun <reified T : Any> String.invoke(): T {
        return operation.directReturn<T>(this, T::class) as T
    }
    inline operator fun <reified T : Any> String.invoke(defaultValue: T): T {
        return operation.directReturn<T>(this, T::class) ?: defaultValue
    }
    operator fun String.invoke(block: Parser.() -> Unit): Operation.ThenResult {
        return operation.then(this, block)
    }
    inline operator fun <reified T : Any> String.invoke(noinline block: Parser.(T) -> Unit): Operation.CustomParseResult<T> {
        return operation.parse(this, block, T::class)
    }

    /**
     * `in T` accepts a property declared with a supertype of T.
     */
    operator fun <T> Operation.CustomParseResult<T>.compareTo(property: KMutableProperty0<in T>): Int {
        operation.into(this, property)
        return 0
    }

    /**
     * `"a" / "b" / "c"` chains keys into one AlterResult through the AlterResult.div overload.
     */
    infix operator fun String.div(key: String): Operation.AlterResult {
        return operation.alter(this, key)
    }

    inline operator fun <reified T : Any> Operation.ThenResult.compareTo(
        property: KMutableProperty0<T>
    ): Int {
        operation.into(this, property, T::class)
        return 0
    }
    inline operator fun <reified T : Any> Operation.ThenResult.compareTo(
        attachResult: AttachResult<T>
    ) = attachResult.property.let { property ->
        operation.attach(operation.into(this, property, T::class), attachResult.attach)
        0
    }

    infix operator fun Operation.AlterResult.div(key: String): Operation.AlterResult {
        return operation.alter(this, key)
    }
    inline operator fun <reified T : Any> Operation.AlterResult.compareTo(property: KMutableProperty0<T>): Int {
        operation.into(this, property, T::class)
        return 0
    }
    operator fun Operation.AlterResult.compareTo(block: Any.(Any) -> Unit): Int {
        operation.intoBlock(this, block)
        return 0
    }
    inline operator fun <reified T : Any> Operation.AlterResult.compareTo(
        attachResult: AttachResult<T>
    ) = attachResult.property.let { property ->
        operation.attach(operation.into(this, property, T::class), attachResult.attach)
        0
    }

    operator fun String.get(block: Parser.() -> Unit) = operation.foreach(this, block)
    operator fun Operation.AlterResult.get(block: Parser.() -> Unit) = operation.foreach(this, block)
    operator fun <T> String.get(block: Parser.(T) -> Unit) {

    }

    val currentJson: JSONObject
        get() = operation.data.jsonObject

    /** Typed reads of key; null when it is missing or of another type. */
    fun <T : Any> directReturn(key: String, kClass: KClass<T>): T? = operation.directReturn(key, kClass)
    inline fun <reified T : Any> directReturn(key: String): T? = operation.directReturn<T>(key)
    @JvmName("directReturnOf")
    inline fun <reified T : Any> String.directReturn(): T? = operation.directReturn<T>(this)
    @JvmName("getTyped")
    inline fun <reified T : Any> get(key: String): T? = operation.directReturn<T>(key)
    inline fun <reified T : Any> find(key: String): T? = operation.directReturn<T>(key)
    /** `"k" from T::class`: the typed read of k; null when it is missing or of another type. */
    infix fun <T : Any> String.from(kClass: KClass<T>): T? = operation.directReturn(this, kClass)

    /** `"k" by default` and `"k" * default`: the typed read of k, or default. */
    inline infix fun <reified T : Any> String.by(defaultValue: T): T = operation.directReturn(this, T::class) ?: defaultValue
    inline operator fun <reified T : Any> String.times(defaultValue: T): T = this by defaultValue

    @JvmName("alter")
    fun div(key: String, other: String) = operation.alter(key, other)

    /**
     * `parser["k"]`: the raw value under k (null when there is none), read typed by
     * `.directReturn<T>()` or `.ofType(C::class).orToBe(default)`, or handed to a block.
     */
    operator fun get(key: String) = Value(operation.data.jsonDsl, operation.read(key))
    class Value(val jsonDsl: JsonDsl, val value: Any?) {
        inline fun <reified T : Any> directReturn(): T? = jsonDsl.convert(value, T::class)
        fun <T : Any> ofType(kClass: KClass<T>) = OfType(jsonDsl.convert(value, kClass))
        operator fun invoke(block: (Any?) -> Unit) = block(value)
    }
    class OfType<T : Any>(val value: T?) {
        fun orToBe(defaultValue: T): T = value ?: defaultValue
    }

    /** Runs block on the object under key, or on each object of the array under key. */
    @JvmName("invokeKey")
    operator fun invoke(key: String, block: Parser.() -> Unit) = operation.then(key, block)
    @JvmName("getKey")
    operator fun get(key: String, block: Parser.() -> Unit) = operation.foreach(key, block)
    @JvmName("getKey")
    operator fun get(key: Operation.AlterResult, block: Parser.() -> Unit) = operation.foreach(key, block)

    /** Hands block the raw value under key, null when there is none; 0, as the operators give. */
    fun compareTo(key: String, block: (Any?) -> Unit): Int {
        block(operation.read(key))
        return 0
    }
    fun compareTo(key: Operation.AlterResult, block: (Any?) -> Unit): Int {
        block(operation.read(key))
        return 0
    }

    /** Typed reads along a path of keys and array indices joined by dots ("a.0.b"). */
    fun int(path: String): Int? = operation.directReturn(path, Int::class)
    fun string(path: String): String? = operation.directReturn(path, String::class)

    /** The indices of the array under path, none when there is no array. */
    fun array(path: String): List<Int> = (0 until ((operation.read(path) as? JSONArray)?.length() ?: 0)).toList()
}
