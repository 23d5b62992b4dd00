/*
 * Dialog for picking a state: it reads the model name and foreign id from its arguments and passes
 * both, with the base class's uuid, to StateSelectorViewModel.
 */
package com.evrovik.ship.detail.action

import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.State
import com.evrovik.base.widgets.Selector

class StateSelector: Selector<State, StateSelectorItemDefinition, StateSelectorViewModel>() {

    companion object {
        const val FOREIGN_ID = "foreignId"
        const val MODEL = "model"
    }

    private val modelName: String by lazy {
        // Without a model argument the selector falls back to the ticket model's value, so the
        // view model loads ticket states.
        arguments?.getString(MODEL) ?: Model.TICKET.value
    }

    private val foreignId: String by lazy {
        arguments?.getString(FOREIGN_ID) ?: ""
    }

    override fun createViewModel(): StateSelectorViewModel {
        return StateSelectorViewModel(modelName, foreignId, uuid)
    }

    override fun createCandidateItemViewModel(): StateSelectorItemDefinition {
        return StateSelectorItemDefinition()
    }
}
