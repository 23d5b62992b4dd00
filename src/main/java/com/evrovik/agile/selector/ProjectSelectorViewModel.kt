/*
 * Supplies projects to the generic selector: getCandidates loads them from AgileRepository, and
 * candidateToResult turns a chosen project into a Select carrying its id, color and name.
 */
package com.evrovik.agile.selector

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Project
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel

class ProjectSelectorViewModel(uuid: String) : SelectorViewModel<Project, ProjectSelectorItemDefinition>(uuid) {

    override fun candidateToResult(candidate: Project): Select {
        return Select(id = candidate.id, color = candidate.color, name = candidate.name)
    }

    override suspend fun getCandidates(): List<Project> {
        return AgileRepository.getSelectorProjects()
    }
}
