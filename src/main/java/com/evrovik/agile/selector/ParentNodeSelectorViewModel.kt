/*
 * Loads the candidate nodes for one project and turns the picked node into a Select.
 */
package com.evrovik.agile.selector

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.PhaseTreeNode
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel

class ParentNodeSelectorViewModel(uuid: String, private val projectId: String) :
    SelectorViewModel<PhaseTreeNode, ParentNodeSelectorItemDefinition>(uuid) {

    override suspend fun getCandidates(): List<PhaseTreeNode> {
        // Repository order is inverted, so a result of [A, B, C] is offered as [C, B, A].
        return AgileRepository.getPhaseOptions(projectId).reversed()
    }

    override fun candidateToResult(candidate: PhaseTreeNode): Select {
        // Passes the node's id, title and parentId, with an empty string and null in the other two
        // slots.
        return Select(candidate.id, "", candidate.title, null, candidate.parentId)
    }
}
