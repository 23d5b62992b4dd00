package com.elnonia.json

import com.elnonia.json.annotation.Ignore
import com.elnonia.json.annotation.SerializedName
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KType
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField

/**
 * Entry to the JSON DSL: parsers over JSON objects, and objects of plain classes built from JSON.
 */
class JsonDsl {

    val JSONObject.parser: Parser
        get() = Parser(ParserData(this@JsonDsl, this))

    fun parse(json: JSONObject, block: Parser.() -> Unit) = json.parser.block()

    fun parse(json: String, block: Parser.() -> Unit) = parse(JSONObject(json), block)

    /**
     * Builds an object of kClass (it needs a constructor without arguments) and sets each of its
     * mutable properties from the key of its name, or of its field's @SerializedName; fields with
     * @Ignore and keys that are missing or null are left as they are. Lists and sets are built
     * item by item. The object is remembered with its JSON for `parse { }` on it.
     */
    fun parse(json: JSONObject, kClass: KClass<*>): Any {
        val instance = kClass.createInstance()
        for (property in kClass.memberProperties) {
            if (property !is KMutableProperty1<*, *>) continue
            val field = property.javaField
            if (field?.isAnnotationPresent(Ignore::class.java) == true) continue
            val key = field?.getAnnotation(SerializedName::class.java)?.value ?: property.name
            val value = convert(json.opt(key), property.returnType) ?: continue
            property.setter.call(instance, value)
        }
        jsonMap[instance] = ParserData(this, json)
        return instance
    }

    private fun convert(value: Any?, type: KType): Any? {
        val kClass = type.classifier as? KClass<*> ?: return null
        if (value is JSONArray && kClass.isSubclassOf(Collection::class)) {
            val itemType = type.arguments.firstOrNull()?.type ?: return null
            val items = if (kClass.isSubclassOf(Set::class)) LinkedHashSet<Any?>() else ArrayList<Any?>()
            return (0 until value.length()).mapTo(items) { convert(value.opt(it), itemType) }
        }
        if (value is JSONObject && !kClass.isInstance(value)) return parse(value, kClass)
        return convert(value, kClass)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> convert(value: Any?, kClass: KClass<T>): T? = when {
        value == null || value == JSONObject.NULL -> null
        kClass.isInstance(value) -> value as T
        value is Number -> when (kClass.javaObjectType) {
            Int::class.javaObjectType -> value.toInt()
            Long::class.javaObjectType -> value.toLong()
            Double::class.javaObjectType -> value.toDouble()
            Float::class.javaObjectType -> value.toFloat()
            Short::class.javaObjectType -> value.toShort()
            Byte::class.javaObjectType -> value.toByte()
            else -> null
        } as T?
        else -> null
    }

    companion object {
        /** Objects built by parse(json, kClass), with the JSON each was built from. */
        val jsonMap: MutableMap<Any, ParserData> = Collections.synchronizedMap(WeakHashMap())
    }
}
