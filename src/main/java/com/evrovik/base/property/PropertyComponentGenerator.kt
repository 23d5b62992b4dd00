/*
 * generate() passes the held property to dispatchByType and returns its result, which may be null.
 */
package com.evrovik.base.property

import com.evrovik.base.model.data.Property

interface PropertyComponentGenerator<T> : PropertyTypeDispatcher<T> {

    val property: Property

    fun generate(): T? {
        return dispatchByType(property)
    }
}
