/*
 * Sends the given users as participants of an idea, then refetches that idea and saves its
 * "detail" properties to the local database.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.MiniUser
import com.evrovik.ship.model.data.IdeaProperty
import com.evrovik.ship.model.data.parser.responseDataToFullIdea
import com.evrovik.ship.model.database.shipRoom

suspend fun ShipServices.addIdeaParticipantsRequest(ideaId: String, miniUsers: List<MiniUser>) {
    val body = ShipRepository.miniUsersToRequestBody(miniUsers)
    // This call finishes before the detail fetch, so the reloaded data already includes the added
    // users.
    addParticipants("ideas", ideaId, body)
    // Reload the idea so the stored properties reflect the new participants
    val response = getIdeaDetail(ideaId)
    val ideaDetail = responseDataToFullIdea(response.data, "detail")
    shipRoom.await().ideaDao().saveProperties(ideaId, "detail", ideaDetail.properties as List<IdeaProperty>)
}
