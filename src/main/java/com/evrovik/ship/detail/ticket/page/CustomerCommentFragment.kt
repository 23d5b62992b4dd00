package com.evrovik.ship.detail.ticket.page

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.comment.CommentPagerFragment
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.ship.detail.ticket.TicketDetailFragment

/**
 * The customers' comments on a ticket, a page of its detail screen. The detail screen holds the
 * Flutter engine kept under this class's name while it lives.
 */
class CustomerCommentFragment : CommentPagerFragment() {

    private val detailFragment: TicketDetailFragment
        get() = requireFindParentFragment(TicketDetailFragment::class.java) as TicketDetailFragment

    override val sharedViewModel: CustomerCommentViewModel by lazy {
        ViewModelProvider(detailFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CustomerCommentViewModel(detailFragment.viewModel) as T
        })[CustomerCommentViewModel::class.java]
    }
}
