/*
 * Opens the filter bottom sheet for a fragment. The chip maps, priority options, both locations
 * and the callback are stored in the global filterAdapterMap under a random UUID. Only that UUID
 * goes into the dialog's arguments, and it is also passed to show.
 */
package com.evrovik.agile.project.action

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.StateType
import java.util.UUID

/**
 * Entries stay in this map until FilterBottomDialogViewModel.onCleared removes them by UUID.
 */
val filterAdapterMap = mutableMapOf<String, FilterAdapter>()

fun filter(

    fragment: Fragment,

    priorityOptions: List<Option>,

    originLocation: WorkItemLocation?,

    currentLocation: WorkItemLocation?,

    callback: (location: WorkItemLocation) -> Unit

) {

    val typeMap = mutableMapOf(

        R.id.chip_type_epic to WorkItemType.EPIC,

        R.id.chip_type_feature to WorkItemType.FEATURE,

        R.id.chip_type_story to WorkItemType.STORY,

        R.id.chip_type_bug to WorkItemType.BUG

    )

    // This map starts empty, while the type and state maps are filled here; FilterAdapter holds it
    // as a MutableMap.
    val priorityMap = mutableMapOf<Int, Option>()

    val stateMap = mutableMapOf(

        R.id.chip_state_pending to StateType.PENDING,

        R.id.chip_state_in_progress to StateType.IN_PROGRESS,

        R.id.chip_state_completed to StateType.COMPLETED,

        R.id.chip_state_closed to StateType.CLOSE

    )

    val uuid = UUID.randomUUID().toString()

    filterAdapterMap[uuid] = FilterAdapter(typeMap,  priorityMap, stateMap, priorityOptions, originLocation, currentLocation, callback)

    // The dialog must read the UUID back using this exact key, "FilterBottomDialog.uuid".
    FilterBottomDialog().apply { arguments = Bundle().apply { putString("FilterBottomDialog.uuid", uuid) } }.show(fragment, uuid, true)

}
