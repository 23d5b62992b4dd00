/*
 * Runs block with the receiver only when it is true, then returns the receiver so calls can chain.
 */
@file:JvmName("DiscussPermissionKt")

package com.evrovik.discuss

inline fun Boolean.can(block: (Boolean) -> Unit): Boolean {
    if (this) {
        block(this)
    }
    return this
}
