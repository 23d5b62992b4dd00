/*
 * Requests a ticket's comments of the given type, parses them with the given foreign key and
 * appends them to the caller's list.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.parseJsonDataToCommentList

suspend fun ShipServices.loadTicketComments(ticketId: String, type: Int, fullComments: MutableList<FullComment>, foreignKey: String?): Boolean {
    val response = getTicketDetailComments(ticketId, type, 200)
    // Returns whether the list changed, so it is false when nothing was parsed.
    return fullComments.addAll(parseJsonDataToCommentList(response.data, foreignKey))
}
