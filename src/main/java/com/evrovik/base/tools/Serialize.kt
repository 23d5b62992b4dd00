package com.evrovik.base.tools

import java.io.Serializable

const val SAVED_FRAGMENT_STATES = "fragmentStates"

/**
 * Carries a value through a Bundle or an Intent extra as one Serializable.
 */
class SerializableWrapper<T>(val value: T) : Serializable

/**
 * Wraps any receiver, nullable ones included, in a SerializableWrapper.
 */
fun <T> T.serializable(): SerializableWrapper<T> {
    return SerializableWrapper(this)
}
