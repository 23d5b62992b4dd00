/*
 * Declares two top-level constants, both holding "key", reachable from Java through ProductKt.
 */
@file:JvmName("ProductKt")

package com.evrovik.ship.model.data

const val COMPONENT_EXTRA_KEY: String = "key"
const val COMPONENT_EXTRA_KEY_KEY: String = "key"
