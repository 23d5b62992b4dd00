/*
 * Backs the public comment thread of one ticket, keyed by the ticket id taken from the detail view
 * model. Loading, sending and deleting comments go to ShipRepository with the PUBLIC comment type.
 * Opening the comment view and reactions are passed on to a default shared pager implementation.
 */
package com.evrovik.ship.detail.ticket.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.evrovik.base.comment.CommentParam
import com.evrovik.base.comment.SharedCommentPagerViewModel
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Model
import com.evrovik.ship.detail.ticket.TicketCommentType
import com.evrovik.ship.detail.ticket.TicketDetailViewModel
import com.evrovik.ship.model.ShipRepository
import com.elnonia.common.arch.livedata.EventLiveData

class CustomerCommentViewModel(
    private val detailViewModel: TicketDetailViewModel
) : ViewModel(), SharedCommentPagerViewModel {

    private val sharedCommentPagerViewModel: SharedCommentPagerViewModel =
        SharedCommentPagerViewModel.default()

    /**
     * Fixed at construction. The repository calls below read detailViewModel.ticketId again and
     * ignore their foreignKey argument.
     */
    override val foreignKey: String = detailViewModel.ticketId

    override val application: Application
        get() = Application.SHIP

    override val model: Model
        get() = Model.TICKET

    /**
     * The event and openComment both use the same default instance, so observers of this event see
     * calls to openComment.
     */
    override val openCommentEvent: EventLiveData<Unit>
        get() = sharedCommentPagerViewModel.openCommentEvent

    override fun openComment() {
        sharedCommentPagerViewModel.openComment()
    }

    override suspend fun reaction(
        foreignKey: String,
        commentId: String,
        type: Int,
        isPut: Boolean
    ) {
        return sharedCommentPagerViewModel.reaction(foreignKey, commentId, type, isPut)
    }

    /**
     * Requested once, on first access, so every observer shares the same LiveData.
     */
    override val fullCommentsLiveData: LiveData<List<FullComment>> by lazy {
        ShipRepository.getTicketFullComments(detailViewModel.ticketId, TicketCommentType.PUBLIC.value)
    }

    override suspend fun sendComment(foreignKey: String, contentParam: CommentParam) {
        ShipRepository.sendTicketComment(detailViewModel.ticketId, TicketCommentType.PUBLIC, contentParam)
    }

    override suspend fun deleteComment(foreignKey: String, commentId: String) {
        ShipRepository.deleteTicketComment(detailViewModel.ticketId, commentId)
    }
}
