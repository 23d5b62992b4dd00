/*
 * Feeds the version selector: the candidates are version–stage pairs for a project, and a choice
 * becomes a Select of the version id, the stage color and the name.
 */
package com.evrovik.agile.detail.action

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel

class VersionViewModel(uuid: String,  private val projectId: String?, private val workItemId: String) : SelectorViewModel<Pair<Version, Stage>, VersionItemDefinition>(uuid) {
    override suspend fun getCandidates(): List<Pair<Version, Stage>> {
        // An explicit projectId wins. Otherwise the work item's project is read from the local
        // database, and a missing work item or project id gives no candidates.
        val projectId = projectId ?: agileRoom.await().workItemDao().getFirstWorkItemById(workItemId)?.projectId ?: return emptyList()
        return AgileRepository.getVersionOptions(projectId)
    }

    override fun candidateToResult(candidate: Pair<Version, Stage>): Select {
        return Select(
            candidate.first.id,
            candidate.second.color,
            candidate.first.name.orEmpty()
        )
    }
}
