/*
 * Supplies the pilot selector with candidates from WorkloadRepository's workload log pilots, and
 * turns a chosen BroadObject into a Select result.
 */
package com.evrovik.workload.action

import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel
import com.evrovik.workload.model.WorkloadRepository

class PilotSelectorViewModel(uuid: String) : SelectorViewModel<BroadObject, PilotSelectorItemDefinition>(uuid) {
    override suspend fun getCandidates(): List<BroadObject> {
        return WorkloadRepository.getWorkloadLogsPilots()
    }

    /**
     * Copies id, color, text and icon, in that order, into the Select.
     */
    override fun candidateToResult(candidate: BroadObject): Select {
        return Select(
            candidate.id,
            candidate.color,
            candidate.text,
            candidate.icon
        )
    }
}
