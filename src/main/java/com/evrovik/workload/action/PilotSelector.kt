/*
 * Plugs pilot pieces into the generic Selector: a view model built with the selector's uuid, and a
 * new item definition on every call.
 */
package com.evrovik.workload.action

import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.widgets.Selector

class PilotSelector : Selector<BroadObject, PilotSelectorItemDefinition, PilotSelectorViewModel>() {

    override fun createViewModel(): PilotSelectorViewModel {
        return PilotSelectorViewModel(uuid)
    }

    override fun createCandidateItemViewModel(): PilotSelectorItemDefinition {
        return PilotSelectorItemDefinition()
    }
}
