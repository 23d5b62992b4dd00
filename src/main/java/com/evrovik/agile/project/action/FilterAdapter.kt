/*
 * Bundles the chip-id-to-value maps, the priority options, the original and current locations, and
 * the result callback for one filter dialog.
 */
package com.evrovik.agile.project.action

import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.StateType

class FilterAdapter(
    val typeMap: Map<Int, WorkItemType>,
    val priorityMap: MutableMap<Int, Option>,
    val stateMap: Map<Int, StateType>,
    val priorityOptions: List<Option>,
    val originLocation: WorkItemLocation?,
    val currentLocation: WorkItemLocation?,
    val callback: (location: WorkItemLocation) -> Unit
)
