/*
 * Wraps a user id string as its own type, unboxed where possible.
 */
package com.evrovik.model.data

@JvmInline
value class UID(val uid: String)
