/*
 * Multi-selection adapter over SelectorAdapter: single is fixed to false, and the initial
 * selection and full result list pass through unchanged.
 */
package com.evrovik.base.widgets

import com.evrovik.base.model.data.Property

class CommonsSelectorAdapter(
    nullable: Boolean? = null,
    property: Property? = null,
    selected: Collection<Select>,
    conditionCollection: Collection<Select>? = null,
    requestCollection: (suspend () -> List<Select>)? = null,
    callback: (select: List<Select>) -> Unit
): SelectorAdapter<Select>(
    selected,
    false,
    nullable,
    property,
    conditionCollection,
    requestCollection,
    { callback(it) }
)
