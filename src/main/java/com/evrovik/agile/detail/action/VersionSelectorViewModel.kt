/*
 * Loads the version choices for a work item as Version and Stage pairs, and strips the Stage when
 * a choice becomes the result. When no project id is passed in, the project is read from the work
 * item stored in the local Room database.
 */
package com.evrovik.agile.detail.action

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.widgets.SelectorViewModel

class VersionSelectorViewModel(
    private val workItemId: String,
    private val projectId: String?
) : SelectorViewModel<Pair<Version, Stage>, Version>() {

    override fun candidateToResult(candidate: Pair<Version, Stage>): Version {
        return candidate.first
    }

    override suspend fun getCandidates(): List<Pair<Version, Stage>> {
        // If projectId is null, the project id comes from the first work item with this id; if
        // there is no such work item, pid stays null.
        val pid = projectId ?: agileRoom.await()
            .workItemDao()
            .getFirstWorkItemById(workItemId)?.projectId

        // The list comes back empty whenever the project, its templateType or that type's value is
        // missing. It is also empty when pid is null or getVersionOptions returns null.
        return agileRoom.await()
            .projectDao()
            .getProjectById(pid.orEmpty())
            ?.templateType?.value?.let {
                pid?.let { pid ->
                    AgileRepository.getVersionOptions(pid, it)
                }
            } ?: emptyList()
    }
}
