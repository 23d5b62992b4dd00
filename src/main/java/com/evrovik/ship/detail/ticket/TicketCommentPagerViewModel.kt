/*
 * Serves one ticket's comments to the shared comment pager. Reads, sends and deletes go to
 * ShipRepository with this ticket's id and the INNER comment type. Everything else in
 * SharedCommentPagerViewModel is delegated to a default instance that is located by reflection
 * when the view model is built, and construction throws if none is found.
 */
package com.evrovik.ship.detail.ticket

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.evrovik.base.comment.CommentParam
import com.evrovik.base.comment.SharedCommentPagerViewModel
import com.evrovik.base.model.CommentElement
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Model
import com.evrovik.ship.model.ShipRepository
import com.elnonia.common.Default

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * The delegate expression is evaluated once per construction, so each view model gets its own
 * default instance.
 */
class TicketCommentPagerViewModel(
    private val ticketId: String
) : ViewModel(),
    SharedCommentPagerViewModel by defaultSharedCommentPagerViewModel() {

    override val foreignKey: String = ticketId

    override val application: Application = Application.SHIP

    override val model: Model = Model.TICKET

    /**
     * Lazy, so the repository query starts only when the pager first reads the list.
     */
    override val fullCommentsLiveData: LiveData<List<FullComment>> by lazy {
        ShipRepository.getTicketFullComments(
            ticketId, TicketCommentType.INNER.value
        )
    }

    /**
     * Deletes under ticketId; the foreignKey argument is not used, and it equals ticketId here
     * anyway.
     */
    override suspend fun deleteComment(foreignKey: String, commentId: String) {
        ShipRepository.deleteTicketComment(ticketId, commentId)
    }

    /**
     * Every comment sent from this pager is stored as INNER, matching the type the list is read
     * with.
     */
    override suspend fun sendComment(foreignKey: String, contentParam: CommentParam) {
        ShipRepository.sendTicketComment(
            ticketId, TicketCommentType.INNER, contentParam
        )
    }

    override suspend fun reaction(
        foreignKey: String, commentId: String, type: Int, isPut: Boolean
    ) {
        // Unlike delete and send, this passes the caller's foreignKey through unchanged.
        ShipRepository.reaction(
            CommentElement.TICKET, foreignKey, commentId, type, isPut
        )
    }
}

// Calls the companion function of SharedCommentPagerViewModel annotated with @Default to get its default instance.
private fun defaultSharedCommentPagerViewModel(): SharedCommentPagerViewModel {
    val kClass = SharedCommentPagerViewModel::class
    // Scans every function of the companion and picks the first one that carries @Default and
    // returns a SharedCommentPagerViewModel subtype.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The companion instance is passed as the receiver; the function is called with no
                // other arguments.
                return function.call(kClass.companionObjectInstance) as SharedCommentPagerViewModel
            }
        }
    }
    // Reached when the companion is missing or no function matches.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}
