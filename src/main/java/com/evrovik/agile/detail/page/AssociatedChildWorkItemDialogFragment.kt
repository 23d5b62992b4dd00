/*
 * Add-child dialog for the work item detail screen that builds its view model from the project of
 * the work item the detail fragment currently shows.
 */
package com.evrovik.agile.detail.page

import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.project.AddChildDialogFragment
import com.evrovik.agile.project.AddChildDialogViewModel
import com.evrovik.base.tools.findCurrentDestination
import com.evrovik.base.tools.lifecycleLazy

class AssociatedChildWorkItemDialogFragment : AddChildDialogFragment() {

    private val workItemDetailFragment: WorkItemDetailFragment by lifecycleLazy {
        // Resolved on first use; the cast throws if the current destination is not a
        // WorkItemDetailFragment.
        findCurrentDestination() as WorkItemDetailFragment
    }

    @Suppress("UNCHECKED_CAST")
    override fun <VM : AddChildDialogViewModel> initViewModel(): VM {
        val workItem = workItemDetailFragment.viewModel.workItemWithProps.value?.workItem
        val projectId = workItem?.projectId ?: ""
        return AssociatedChildWorkItemDialogViewModel(projectId, args.workItemId) as VM
    }

    override fun selectAble(): Boolean {
        return true
    }
}
