package com.evrovik.agile.detail.action

import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.Version
import com.evrovik.base.widgets.Selector

class VersionSelector : Selector<Pair<Version, Stage>, VersionItemDefinition, VersionViewModel>() {

    /**
     * Lazy, so arguments are read once they are set. A missing argument stays null, so the view
     * model falls back to the work item's project.
     */
    private val projectId: String? by lazy {
        arguments?.getString(PROJECT_ARGUMENT)
    }

    private val workItemId: String by lazy {
        arguments?.getString(WORK_ITEM_ARGUMENT).orEmpty()
    }

    /**
     * The uuid from the base class links this view model to the adapter registered under it.
     */
    override fun createViewModel(): VersionViewModel = VersionViewModel(uuid, projectId, workItemId)

    override fun createCandidateItemViewModel(): VersionItemDefinition {
        return VersionItemDefinition()
    }

    companion object {
        const val PROJECT_ARGUMENT : String = "project_argument"
        const val WORK_ITEM_ARGUMENT : String = "work_item_argument"
    }
}
