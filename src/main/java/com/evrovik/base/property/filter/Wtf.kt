/*
 * Fetches a new value once, stores its property form on the receiver and saves its request form
 * under the property key as a list with nulls removed.
 */
package com.evrovik.base.property.filter

import com.evrovik.base.model.data.Property
import com.evrovik.base.property.NewValueGetter

suspend fun Property.setPropertyValue(
    newValueGetter: NewValueGetter<Any?>?,
    filterViewModel: PropertyFilterViewModel
) {
    val newValue = newValueGetter?.getNewValue()
    value = newValueGetter?.toPropertyValue(newValue)

    // With a null getter the request value is null, so an empty list is still saved for the key.
    newValueGetter?.toRequestValue(newValue).let { requestValue ->
        filterViewModel.saveRequestValue(
            key, when (requestValue) {
                is List<*> -> requestValue
                else -> listOf(requestValue)
            }.filterNotNull()
        )
    }
}
