package com.evrovik.ship.detail.idea.comment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.widgets.CommentAreaFragment
import com.evrovik.base.widgets.PagerData
import com.evrovik.ship.detail.idea.IdeaDetailFragment

/**
 * The comment area of an idea's detail screen, with its one comment page.
 */
class IdeaCommentAreaFragment : CommentAreaFragment<IdeaCommentAreaViewModel>() {

    private val detailFragment: IdeaDetailFragment
        get() = requireFindParentFragment(IdeaDetailFragment::class.java) as IdeaDetailFragment

    // Kept by the detail screen, which shows the comment count from the same instance.
    override val viewModel: IdeaCommentAreaViewModel by lazy {
        ViewModelProvider(detailFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                IdeaCommentAreaViewModel(detailFragment.viewModel) as T
        })[IdeaCommentAreaViewModel::class.java]
    }

    override val pagerDataToFragment: (PagerData) -> Fragment = { IdeaCommentFragment() }
}
