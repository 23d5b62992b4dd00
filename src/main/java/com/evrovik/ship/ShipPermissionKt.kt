/*
 * Runs block only when the receiver is true; returns the receiver.
 */
@file:JvmName("ShipPermissionKt")

package com.evrovik.ship

fun Boolean.can(block: (Boolean) -> Unit): Boolean {
    if (this) {
        block(this)
    }
    return this
}
