/*
 * Holds the fragment-state key and wraps any value in SerializableWrapper.
 */
package com.evrovik.base.tools

const val SAVED_FRAGMENT_STATES = "fragmentStates"

fun <T> T.serializable(): SerializableWrapper<T> {
    return SerializableWrapper(this)
}
