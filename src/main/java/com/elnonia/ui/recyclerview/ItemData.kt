/*
 * Pairs a value with a comparator, and lists an object's fields across its class chain.
 */
package com.elnonia.ui.recyclerview

import java.lang.reflect.Field

fun <T> T.withComparator(comparator: ContentItemComparator<T>): ContentItem<T> {
    return ContentItem(this, comparator)
}


/**
 * Walks from the runtime class up through every superclass, subclass fields first, private ones
 * included.
 */
internal fun getAllFields(obj: Any): List<Field> {
    val list = mutableListOf<Field>()
    var c: Class<*>? = obj::class.java
    while (c != null) {
        list.addAll(c.declaredFields)
        c = c.superclass
    }
    return list
}
