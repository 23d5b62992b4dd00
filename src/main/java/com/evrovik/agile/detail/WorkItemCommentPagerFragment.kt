/*
 * Gives the comment pager a view model bound to the current work item, whose id is read from the
 * enclosing detail fragment's view model.
 */
package com.evrovik.agile.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.evrovik.base.comment.CommentPagerFragment
import com.evrovik.base.tools.requireFindParentFragment

/**
 * 工作项评论卡片
 */
class WorkItemCommentPagerFragment: CommentPagerFragment() {

    override val sharedViewModel: WorkItemCommentPagerViewModel by lazy {
        // Scoped to the parent fragment if there is one, else the activity, so pagers under the
        // same owner share one instance.
        val viewModelOwner: ViewModelStoreOwner = parentFragment ?: requireActivity()
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return WorkItemCommentPagerViewModel(detailViewModel.workItemId) as T
            }
        }
        ViewModelProvider(viewModelOwner, factory).get(WorkItemCommentPagerViewModel::class.java)
    }

    /**
     * Looked up on each access, so this needs a WorkItemDetailFragment among the ancestors.
     */
    internal val detailViewModel: WorkItemDetailViewModel
        get() = requireFindParentFragment<WorkItemDetailFragment>().viewModel



}
