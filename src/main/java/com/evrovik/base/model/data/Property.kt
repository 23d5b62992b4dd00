/*
 * Keeps a field's value as a JSON wrapper holding "type" and "value", stored either as a
 * JSONObject or as a gzip string and converted lazily between the two. Reading value drops the
 * string, reading valueString rebuilds it, and assigning value clears it along with the parse
 * cache. parseValue turns the wrapper into a checked Kotlin value, which getValue caches in
 * parsedValue for all later parses.
 */
package com.evrovik.base.model.data

import com.evrovik.base.tools.gzip
import com.evrovik.base.tools.loge
import com.evrovik.base.tools.unGzip
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlin.jvm.javaObjectType
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject

open class Property(
    val key: String,
    val name: String,
    val propertyKey: String,
    val rawKey: String,
    val type: Int,
    val id: String,
    val foreignItemId: String
) {
    companion object{
        // 类型一致时先解析两者的值
        private inline fun <reified T> baseEquals(first: Property, second: Property): Boolean {
            if (second.type != first.type) {
                return false
            }
            // Each side is parsed only if its cache is empty, so a result cached earlier under
            // another class is compared as it stands.
            if (first.parsedValue == null) {
                first.value?.let {
                    first.setParsedValue(first.parseValue(it, T::class))
                }
            }
            if (second.parsedValue == null) {
                second.value?.let {
                    second.setParsedValue(second.parseValue(it, T::class))
                }
            }

            // True here only means the types match.
            return true
        }

        private fun valueSimpleEquals(first: Property, second: Property): Boolean {
            // Two empty caches count as unequal, so properties without a parsable value never
            // match.
            return first.parsedValue != null && first.parsedValue == second.parsedValue
        }
    }

    // value 的 gzip 压缩字符串形式
    var valueString: String? = null
        set(vs) {
            field = vs
            _valueString = vs
        }
        get() {
            if (_valueString == null) {
                _valueString = _value.toString().gzip()
            }
            return _valueString
        }

    private var _valueString: String? = null

    var value: JSONObject? = null
        set(v) {
            field = v
            _value = v
            // A new value invalidates the compressed copy and any result parsed from the old one.
            _valueString = null
            parsedValue = null
        }
        get() {
            if(_value == null){
                // Text that is not a JSON object yields null instead of throwing.
                _value = valueString?.unGzip()?.let {
                    try {
                        JSONObject(it)
                    } catch (e: Exception) {
                        null
                    }
                }
            }

            // Each read drops the compressed string until valueString is read again and
            // recompresses the object.
            valueString = null
            return _value
        }
    private var _value: JSONObject? = null

    var additionalInfo: JSONObject? = null
    var options: JSONArray? = null

    var optionStyle: Int? = null
    var permission: Boolean? = null

    /**
     * Once a result is cached, parseValue returns it whatever T is, so a call with a different T
     * gets null from the safe cast.
     */
    inline fun <reified T> getValue(): T? {
        return value?.let {
            val v = parseValue(it, T::class)
            setParsedValue(v)
            v
        } as? T
    }

    internal open fun <T> getValue(type: KClass<*>): T? {
        return value?.let {
            val v = parseValue(it, type)
            setParsedValue(v)
            v
        } as T?
    }

    /**
     * Returns an empty string when there is no value or no type name.
     */
    fun getValueDatabaseType(): String {
        return value?.let {
            Parser(ParserData(JsonDsl(), it)).operation.directReturn("type", String::class)
        } ?: ""
    }

    /**
     * The value parsed last; callers read it and cache parse results in it. Its setter has another
     * JVM name, since setParsedValue below has the same erased signature.
     */
    @set:JvmName("assignParsedValue")
    var parsedValue: Any? = null

    fun <T> setParsedValue(value: T) {
        this.parsedValue = value
    }

    /**
     * Returns the cached result when there is one; otherwise dispatches on the type name, giving
     * null for unknown names or a failed class check. Storing the result is left to callers.
     */
    fun parseValue(jsonObject: JSONObject, tkClass: KClass<*>?): Any? {
        var parsedValue = this.parsedValue
        if (parsedValue == null) {
            Parser(ParserData(JsonDsl(), jsonObject)).operation.apply {
                val type = directReturn("type", String::class)
                parsedValue = when (type) {
                    "String" -> checkTypAndReturn(
                        directReturn("value", Any::class),
                        String::class,
                        tkClass
                    )
                    "Int" -> checkTypAndReturn(
                        directReturn("value", Any::class),
                        Int::class,
                        tkClass
                    )
                    "Long" -> checkTypAndReturn(
                        directReturn("value", Any::class),
                        Long::class,
                        tkClass
                    )
                    "Double" -> checkTypAndReturn(
                        directReturn("value", Any::class),
                        Double::class,
                        tkClass
                    )
                    "Boolean" -> checkTypAndReturn(
                        directReturn("value", Any::class),
                        Boolean::class,
                        tkClass
                    )
                    "JSONObject" -> directReturn("value", Any::class)
                        ?.let { (it as? JSONObject)?.let { jsonToValue(it, tkClass) } }
                    "JSONArray" -> directReturn("value", Any::class)
                        ?.let { jsonValue ->
                            (jsonValue as? JSONArray)
                                ?.let { jsonArray ->
                                    val arrayList = arrayListOf<Any>()
                                    // Elements that are JSON objects are parsed as nested wrappers
                                    // with no class check; other elements and null results are
                                    // left out, so the list can be shorter than the array.
                                    for (i in 0 until jsonArray.length()) {
                                        jsonArray.get(i).let {
                                            if (it is JSONObject) {
                                                val element = parseValue(it, null)

                                                element?.let {
                                                    arrayList.add(it)
                                                }
                                            }
                                        }
                                    }
                                    arrayList
                                }
                        }
                    else -> null
                }
            }

        }
        return parsedValue
    }

    private fun checkTypAndReturn(value: Any?, recordClass: KClass<*>, expectedClass: KClass<*>?): Any? {
        // Example: a recorded Int passes when Any is expected, since java.lang.Object accepts
        // java.lang.Integer, but fails when Long is expected; a null expected class always passes.
        if(expectedClass != null && recordClass != expectedClass && !expectedClass.javaObjectType.isAssignableFrom(recordClass.javaObjectType)){
            loge("property(key=$key)记录的值是${recordClass}类型，但期望返回的是${expectedClass}类型")
            return null
        }
        return value
    }


    /**
     * Unlike checkTypAndReturn, only an exact class match passes, so expecting Any logs and
     * returns null without running block.
     */
    fun expect(expectedClass: KClass<*>?, correctClass: KClass<*>, block: () -> Any?): Any? {
        expectedClass?.let {
            if (it != correctClass) {
                loge("属性对应的值类型为${correctClass}，但期望的是${expectedClass}")
                return null
            }
        }

        return block()
    }

    /**
     * In this class, JSONObject-typed values therefore parse to null unless a subclass overrides
     * this.
     */
    open fun jsonToValue(jsonObject: JSONObject, expectedClass: KClass<*>?): Any? {
        return null
    }


    /**
     * Only two TEXT properties can be equal, and comparing may fill their parsedValue caches as a
     * side effect.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is Property) {
            false
        } else {
            val isText = this.type == PropertyType.TEXT.value
            val isOtherText = other.type == PropertyType.TEXT.value
            val isTypeEquals = isText && isOtherText
            if (!isTypeEquals) {
                false
            } else {
                val baseEquals = baseEquals<String>(this, other)

                if (!baseEquals) {
                    false
                } else {
                    valueSimpleEquals(this, other)
                }
            }
        }
    }

    override fun hashCode(): Int {
        // All instances of one runtime class share a hash, leaving equals to tell them apart.
        return this.javaClass.hashCode()
    }

    private inline fun <reified T> checkParedValue() {
        if (this.parsedValue == null) {
            value?.let {
                setParsedValue(parseValue(it, T::class))
            }
        }
    }

    /**
     * The copy keeps every identifier but may take another type code.
     */
    open fun copy(type: Int = this.type): Property {
        val property = Property(key, name, propertyKey, rawKey, type, id, foreignItemId)
        copyVariablesIntoNew(property)
        return property
    }

    protected fun copyVariablesIntoNew(newProperty: Property) {
        // The copy gets the same JSON object references, and its value setter starts it with empty
        // caches.
        newProperty.value = value
        newProperty.permission = permission
        newProperty.optionStyle = optionStyle
        newProperty.options = options
        newProperty.additionalInfo = additionalInfo
    }

}
