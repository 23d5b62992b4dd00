package com.evrovik.agile.detail.action

import com.evrovik.agile.model.data.PropertySprint
import com.evrovik.base.widgets.Selector

class SprintSelector : Selector<PropertySprint, SprintSelectorItemDefinition, SprintSelectorViewModel>() {

    companion object {
        const val PROJECT_ID = "sprint_selector_project_id"
    }

    /**
     * Read once, on first use. A missing argument gives an empty id instead of null.
     */
    private val projectId by lazy { arguments?.getString(PROJECT_ID) ?: "" }

    override fun createViewModel(): SprintSelectorViewModel {
        return SprintSelectorViewModel(uuid, projectId)
    }

    override fun createCandidateItemViewModel(): SprintSelectorItemDefinition {
        return SprintSelectorItemDefinition()
    }
}
