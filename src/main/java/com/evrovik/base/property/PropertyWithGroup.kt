/*
 * Bundles a list of properties under one display title.
 */
package com.evrovik.base.property

import com.evrovik.base.model.data.Property

open class PropertyWithGroup(
    val title: String,
    val properties: List<Property>
) {
}
