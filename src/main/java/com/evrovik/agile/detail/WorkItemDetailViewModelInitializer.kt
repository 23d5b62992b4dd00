/*
 * Builds a WorkItemDetailViewModel from the fragment's workItemId, which is read each time the
 * function is invoked.
 */
package com.evrovik.agile.detail

class WorkItemDetailViewModelInitializer(private val fragment: WorkItemDetailFragment) :
    () -> WorkItemDetailViewModel {

    override fun invoke(): WorkItemDetailViewModel {
        return WorkItemDetailViewModel(fragment.workItemId)
    }
}
