package com.evrovik.base.tools

/**
 * zip stops at the shorter collection, so sizes are compared first.
 */
fun <T> Collection<T>.deepContentEquals(other: Collection<T>, predicate: (T, T) -> Boolean): Boolean {
    return this.size == other.size && this.zip(other).all { predicate(it.first, it.second) }
}
