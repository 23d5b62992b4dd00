package com.evrovik.base.tools

const val SAVED_FRAGMENT_STATES = "fragmentStates"

/**
 * Wraps any receiver, nullable ones included, in a SerializableWrapper.
 */
fun <T> T.serializable(): SerializableWrapper<T> {
    return SerializableWrapper(this)
}
