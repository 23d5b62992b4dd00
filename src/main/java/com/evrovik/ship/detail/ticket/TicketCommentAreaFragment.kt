package com.evrovik.ship.detail.ticket

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.comment.CommentPagerFragment
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.widgets.CommentAreaFragment
import com.evrovik.base.widgets.PagerData

/**
 * The comment area of a ticket's detail screen, with its one page of inner comments.
 */
class TicketCommentAreaFragment : CommentAreaFragment<TicketCommentAreaViewModel>() {

    private val detailFragment: TicketDetailFragment
        get() = requireFindParentFragment(TicketDetailFragment::class.java) as TicketDetailFragment

    // Kept by the detail screen, which shows the comment count from the same instance.
    override val viewModel: TicketCommentAreaViewModel by lazy {
        ViewModelProvider(detailFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TicketCommentAreaViewModel(detailFragment.viewModel) as T
        })[TicketCommentAreaViewModel::class.java]
    }

    override val pagerDataToFragment: (PagerData) -> Fragment = { TicketCommentPagerFragment() }
}

/**
 * The inner comments page of a ticket's comment area.
 */
class TicketCommentPagerFragment : CommentPagerFragment() {

    private val detailFragment: TicketDetailFragment
        get() = requireFindParentFragment(TicketDetailFragment::class.java) as TicketDetailFragment

    override val sharedViewModel: TicketCommentPagerViewModel by lazy {
        ViewModelProvider(detailFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TicketCommentPagerViewModel(detailFragment.viewModel.ticketId) as T
        })[TicketCommentPagerViewModel::class.java]
    }
}
