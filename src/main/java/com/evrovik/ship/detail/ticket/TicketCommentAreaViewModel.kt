package com.evrovik.ship.detail.ticket

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.base.model.sharedRoom
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.CommentAreaViewModel
import com.evrovik.base.widgets.PagerViewModel
import com.evrovik.ship.R
import com.evrovik.ship.model.ShipRepository

class TicketCommentAreaViewModel(
    detailViewModel: TicketDetailViewModel
) : CommentAreaViewModel() {
    override val pagers: LiveData<List<PagerData>> = liveData {
        emit(listOf(pagerData(R.string.ship_detail_pager_comment)))
    }

    /**
     * Counts only INNER comments of this ticket. emitSource forwards every change from the room
     * query, so the count stays current while it is observed.
     */
    // The base reads the count through getCommentCount().
    override fun getCommentCount(): LiveData<Int> = commentCount

    @get:JvmName("commentCountLiveData")
    val commentCount: LiveData<Int> = liveData(authScope.coroutineContext) {
        emitSource(
            sharedRoom.await().commentDao().getLiveCommentsCount(
                ShipRepository.defineTicketCommentForeignKey(
                    detailViewModel.ticketId, TicketCommentType.INNER.value
                )
            )
        )
    }
}
