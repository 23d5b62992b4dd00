/*
 * Immutable filter condition: an id, a property and an optional operation.
 */
package com.evrovik.base.property.filter

import com.evrovik.base.model.data.Property

internal data class FilterItem(
        val id:String,
        val property: Property,
        val operation: Operation?
)
