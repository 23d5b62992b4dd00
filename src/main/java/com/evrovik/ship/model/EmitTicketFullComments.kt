/*
 * Feeds this LiveData scope with the Room comment list stored under the ticket's comment foreign
 * key, built from ticket id and type.
 */
package com.evrovik.ship.model

import androidx.lifecycle.LiveDataScope
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.sharedRoom

suspend fun LiveDataScope<List<FullComment>>.emitTicketFullComments(ticketId: String, type: Int) {
    val sourceFullComments = sharedRoom.await().commentDao()
            .getLiveFullComments(ShipRepository.defineTicketCommentForeignKey(ticketId, type))
    emitSource(sourceFullComments)
}
