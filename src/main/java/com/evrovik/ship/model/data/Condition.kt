/*
 * Serializable condition made of an operation code, a property key, a value list and an optional
 * logic code.
 */
package com.evrovik.ship.model.data

import java.io.Serializable

data class Condition(
    val operation: Int,
    val propertyKey: String,
    val value: List<Any>,
    val logic: Int?
) : Serializable
