/*
 * Project picker dialog that connects the base Selector to a view model keyed by this selector's
 * uuid and to a row definition for each candidate project.
 */
package com.evrovik.agile.selector

import com.evrovik.agile.model.data.Project
import com.evrovik.base.widgets.Selector

class ProjectSelector: Selector<Project, ProjectSelectorItemDefinition, ProjectSelectorViewModel>() {

    override fun createViewModel(): ProjectSelectorViewModel {
        return ProjectSelectorViewModel(uuid)
    }

    override fun createCandidateItemViewModel(): ProjectSelectorItemDefinition {
        return ProjectSelectorItemDefinition()
    }
}
