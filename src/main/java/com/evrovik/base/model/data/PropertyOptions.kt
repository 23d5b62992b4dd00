package com.evrovik.base.model.data

/**
 * options holds JSON array text that getOptions parses on every call.
 */
data class PropertyOptions(
    val propertyId: String,
    val options: String
)
