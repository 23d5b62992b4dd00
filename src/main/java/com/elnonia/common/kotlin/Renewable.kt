package com.elnonia.common.kotlin

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A lazy property that can be emptied: the first read after creation or after destroy() calls
 * creator, which gets this Renewable so that it can arrange its own destroy.
 */
class Renewable<T>(private val creator: (Renewable<T>) -> T) : ReadOnlyProperty<Any?, T> {

    private object Empty

    private var value: Any? = Empty

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (value === Empty) value = creator(this)
        return value as T
    }

    /**
     * Drops the value; the next read creates a new one.
     */
    @Synchronized
    fun destroy() {
        value = Empty
    }
}

fun <T> renewable(creator: (Renewable<T>) -> T): Renewable<T> = Renewable(creator)
