/*
 * Single-selection adapter over SelectorAdapter. The initial set holds just the given selected
 * value, a null element when none is given.
 */
package com.evrovik.base.widgets

import com.evrovik.base.model.data.Property

class CommonSelectorAdapter(
    single: Boolean? = null,
    nullable: Boolean? = null,
    property: Property? = null,
    selected: Select? = null,
    conditionCollection: Collection<Select>? = null,
    requestCollection: (suspend () -> List<Select>)? = null,
    callback: (select: Select?) -> Unit
): SelectorAdapter<Select>(
    hashSetOf(selected),
    single,
    nullable,
    property,
    conditionCollection,
    requestCollection,
    {
        /**
         * The list result is reduced to its first element, or to null when nothing is chosen.
         */
        if (it.isEmpty()) callback(null)
        else callback(it[0])
    }
)
