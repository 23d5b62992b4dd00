package com.evrovik.agile.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.evrovik.agile.R
import com.evrovik.agile.detail.page.ActivityPagerFragment
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.widgets.CommentAreaFragment
import com.evrovik.base.widgets.PagerData

/**
 * 工作项评论域容器
 */
class WorkItemCommentAreaFragment: CommentAreaFragment<WorkItemCommentAreaViewModel>() {

    // The detail's view model lives in the detail fragment, which made it with the work item id.
    internal val detailViewModel: WorkItemDetailViewModel
        get() = requireFindParentFragment<WorkItemDetailFragment>().viewModel

    /**
     * Scoped to the detail fragment (one work item), so the factory runs only on first access; later
     * fragment instances reuse that view model and the detailViewModel it was built with.
     */
    override val viewModel: WorkItemCommentAreaViewModel by lazy {
        val viewModelOwner = requireFindParentFragment<WorkItemDetailFragment>()
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass; the cast holds only because it is asked only for
                // WorkItemCommentAreaViewModel.
                @Suppress("UNCHECKED_CAST")
                return WorkItemCommentAreaViewModel(detailViewModel) as T
            }
        }
        ViewModelProvider(viewModelOwner, factory).get(WorkItemCommentAreaViewModel::class.java)
    }

    override val pagerDataToFragment: (PagerData) -> Fragment = { data ->
        when (data.key) {
            R.string.work_item_detail_pager_activity -> ActivityPagerFragment()
            else -> WorkItemCommentPagerFragment()
        }
    }

}
