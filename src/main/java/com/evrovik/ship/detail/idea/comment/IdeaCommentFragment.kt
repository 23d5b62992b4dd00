/*
 * Comment page of an idea's comment area. Its view model is scoped to the enclosing
 * IdeaDetailFragment, so the comment pages under one detail screen share a single
 * IdeaCommentViewModel built from the detail view model's ideaId.
 */
package com.evrovik.ship.detail.idea.comment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.ship.detail.idea.IdeaDetailFragment

const val IDEA_COMMENT_AREA_FRAGMENT_TAG = "ideaCommentAreaFragment"

/**
 * The comment page of an idea's comment area.
 */
class IdeaCommentFragment : com.evrovik.base.comment.CommentPagerFragment() {

    /**
     * The parent is looked up again on each access and is not cached.
     */
    private val detailFragment: IdeaDetailFragment
        get() = requireFindParentFragment(IdeaDetailFragment::class.java) as IdeaDetailFragment

    override val sharedViewModel: IdeaCommentViewModel by lazy {
        // The factory runs only when the detail fragment's store has no instance yet, so a later
        // ideaId change does not rebuild the view model.
        ViewModelProvider(detailFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                IdeaCommentViewModel(detailFragment.viewModel.ideaId) as T
        })[IdeaCommentViewModel::class.java]
    }
}
