/*
 * Loads the states that AgileRepository reports as selectable for the given work item, and
 * converts a chosen State into a Select of its id, color and name.
 */
package com.evrovik.agile.detail.action

import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.model.data.State
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel

class StateSelectorViewModel(uuid: String, private val workItemId: String) :
    SelectorViewModel<State, StateSelectorItemDefinition>(uuid) {
    override fun candidateToResult(candidate: State): Select {
        return Select(candidate.id, candidate.color, candidate.name)
    }

    override suspend fun getCandidates(): List<State> {
        return AgileRepository.getSelectableStates(workItemId)
    }
}
