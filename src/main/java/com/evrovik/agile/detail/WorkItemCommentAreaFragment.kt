package com.evrovik.agile.detail

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.evrovik.base.widgets.CommentAreaFragment

/**
 * 工作项评论域容器
 */
class WorkItemCommentAreaFragment: CommentAreaFragment<WorkItemCommentAreaViewModel>() {

    internal val detailViewModel: WorkItemDetailViewModel by activityViewModels()

    /**
     * Scoped to the activity, so the factory runs only on first access; later fragment instances
     * reuse that view model and the detailViewModel it was built with.
     */
    override val viewModel: WorkItemCommentAreaViewModel by lazy {
        val viewModelOwner = requireActivity()
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                // The factory ignores modelClass; the cast holds only because it is asked only for
                // WorkItemCommentAreaViewModel.
                @Suppress("UNCHECKED_CAST")
                return WorkItemCommentAreaViewModel(detailViewModel) as T
            }
        }
        ViewModelProvider(viewModelOwner, factory).get(WorkItemCommentAreaViewModel::class.java)
    }

}
