/*
 * Open base class that keeps a given property list behind a read-only property.
 */
package com.evrovik.ship.model.data

import com.evrovik.base.model.data.Property

open class PropModel(
    properties:List<Property>
) {
    val properties = properties
}
