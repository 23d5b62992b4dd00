/*
 * Stores one property's options as a PropertyOptions entry whose text is the options array
 * serialized to JSON.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.PropertyOptions
import org.json.JSONArray

internal fun collectPropertyOptions(propertyId: String, propertyOptionList: MutableList<PropertyOptions>, it: Any?) {
    // Anything that isn't a JSONArray casts to null, whose toString gives the text "null".
    propertyOptionList.add(
        PropertyOptions(
            propertyId,
            (it as? JSONArray).toString()
        )
    )
}
