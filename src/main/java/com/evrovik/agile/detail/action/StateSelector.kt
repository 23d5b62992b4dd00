/*
 * Opens a single-choice state picker for one work item. selectState stores a SelectorAdapter in
 * the shared selectorAdapterMap under a fresh random key. It then shows a StateSelector whose
 * arguments carry that key and the work item id, and the dialog's view model uses the id to load
 * selectable states.
 */
package com.evrovik.agile.detail.action

import android.os.Bundle
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.emptyStateProperty
import com.evrovik.base.widgets.Selector
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import androidx.fragment.app.Fragment
import java.util.UUID

fun selectState(
    fragment: Fragment,
    workItemId: String,
    selected: State,
    statesCondition: List<State>? = null,
    callback: (State) -> Unit
) {
    // A new random key on each call gives every picker its own entry in the shared map, so one
    // picker does not replace another's adapter.
    val uuid = UUID.randomUUID().toString()
    selectorAdapterMap[uuid] = SelectorAdapter(
        selected = hashSetOf(selected),
        nullable = false,
        property = emptyStateProperty(),
        conditionCollection = statesCondition,
        callback = {
            callback(it[0])
        }
    )

    StateSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
            putString(StateSelector.WORK_ITEM_ARGUMENT, workItemId)
        }
    }.show(fragment, uuid, true)
}

class StateSelector :
    Selector<State, StateSelectorItemDefinition, StateSelectorViewModel>() {
    companion object {
        const val WORK_ITEM_ARGUMENT = "state_work_item_argument"
    }

    /**
     * Read once on first access; missing arguments or a missing key give an empty id.
     */
    private val workItemId: String by lazy {
        arguments?.getString(WORK_ITEM_ARGUMENT).orEmpty()
    }

    override fun createViewModel(): StateSelectorViewModel {
        return StateSelectorViewModel(uuid, workItemId)
    }

    override fun createCandidateItemViewModel(): StateSelectorItemDefinition {
        return StateSelectorItemDefinition()
    }
}
