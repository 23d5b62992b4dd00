/*
 * Loads the selectable states for a model and foreign id from ShipRepository and maps each one to
 * a Select with its id, color and name.
 */
package com.evrovik.ship.detail.action

import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.State
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel
import com.evrovik.ship.model.ShipRepository

class StateSelectorViewModel(
    private val modelName: String,
    private val foreignId: String,
    uuid: String
): SelectorViewModel<State, StateSelectorItemDefinition>(uuid) {

    override suspend fun getCandidates(): List<State> {
        // The string from the arguments is mapped back to a Model; any value other than the idea
        // or ticket one, for example an empty string, falls back to TICKET.
        val model = when(modelName) {
            Model.IDEA.value -> Model.IDEA
            Model.TICKET.value -> Model.TICKET
            else -> Model.TICKET
        }
        return ShipRepository.getSelectableStates(model, foreignId)
    }

    override fun candidateToResult(candidate: State): Select {
        return Select(candidate.id, candidate.color, candidate.name)
    }
}
