/*
 * Shows a selection dialog from which the user picks one PhaseTreeNode of a project, and hands the
 * choice back through a callback. selectParentNode makes a random UUID and uses it three times: as
 * the key of a SelectorAdapter in the shared selectorAdapterMap, as a string in the fragment's
 * arguments next to the project id, and as the tag passed to show. The adapter holds the
 * pre-selected node, the optional list of allowed nodes and the callback. Any change to one of
 * these three uses of the UUID must be matched in the others.
 */
package com.evrovik.agile.selector

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.agile.model.data.PhaseTreeNode
import com.evrovik.base.widgets.Selector
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

class ParentNodeSelector: Selector<PhaseTreeNode, ParentNodeSelectorItemDefinition, ParentNodeSelectorViewModel>() {

    companion object {
        const val PROJECT_ARGUMENT = "parentModeSelector_projectId"
    }

    /**
     * Lazy, so it is read from arguments only on first use; with no arguments or no such key it
     * becomes an empty string.
     */
    private val projectId by lazy {
        arguments?.getString(PROJECT_ARGUMENT) ?: ""
    }

    override fun createViewModel(): ParentNodeSelectorViewModel {
        return ParentNodeSelectorViewModel(uuid, projectId)
    }

    override fun createCandidateItemViewModel(): ParentNodeSelectorItemDefinition {
        return ParentNodeSelectorItemDefinition()
    }

}

fun selectParentNode(
    fragment: Fragment,
    projectId: String,
    selectedNodeId: PhaseTreeNode? = null,
    parentNodes: List<PhaseTreeNode>? = null,
    callback: (PhaseTreeNode) -> Unit
) {
    // A fresh UUID per call gives each open selector its own adapter entry in the shared map.
    val uuid = UUID.randomUUID().toString()

    // With the default null selectedNodeId the selected set still holds one element, null.
    selectorAdapterMap[uuid] = SelectorAdapter(
        selected = hashSetOf(selectedNodeId),
        nullable = false,
        conditionCollection = parentNodes
    ) {
        // Only the first chosen node reaches the caller.
        callback.invoke(it[0])
    }

    val selector = ParentNodeSelector()
    selector.arguments = Bundle().apply {
        putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        putString(ParentNodeSelector.PROJECT_ARGUMENT, projectId)
    }

    // The same UUID is used as the show tag.
    selector.show(fragment, uuid, true)
}
