/*
 * Pairs a property id with its option list, which getOptions decodes into Option objects.
 */
package com.evrovik.agile.model.data

data class PropertyOptions(
    val propertyId: String,
    val options: String //存原始json字符串
)
