/*
 * Adapts the add-child dialog to the work-item detail screen by enabling selection and building
 * its view model from that screen's current work item.
 */
package com.evrovik.agile.detail.page

import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.project.AddChildDialogFragment
import com.evrovik.agile.project.AddChildDialogViewModel
import com.evrovik.base.tools.findCurrentDestination
import com.evrovik.base.tools.lifecycleLazy

class RelationChildDialogFragment: AddChildDialogFragment() {
    /**
     * This is resolved lazily from the current navigation destination, and the cast throws if that
     * destination is not a WorkItemDetailFragment.
     */
    private val workItemDetailFragment: WorkItemDetailFragment by lifecycleLazy {
        findCurrentDestination(this) as WorkItemDetailFragment
    }

    override fun selectAble(): Boolean = true

    override fun <VM : AddChildDialogViewModel> initViewModel(): VM {
        val projectId = workItemDetailFragment.viewModel.workItemWithProps.value?.workItem?.projectId
        // For example, project 7 and work item 42 give "7-42", and a missing project gives
        // "null-42".
        val resourceUniqueKey = "$projectId-${args.workItemId}"
        return RelationChildDialogViewModel(args.workItemId, resourceUniqueKey) as VM
    }
}
