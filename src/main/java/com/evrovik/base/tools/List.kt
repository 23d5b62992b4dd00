package com.evrovik.base.tools

/**
 * zip stops at the shorter collection, so extra elements are never compared.
 */
fun <T> Collection<T>.deepContentEquals(other: Collection<T>, predicate: (T, T) -> Boolean): Boolean {
    return this.zip(other).all { predicate(it.first, it.second) }
}
