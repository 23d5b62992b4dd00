/*
 * Removes one user from an idea's participants, then refetches the idea detail and saves its
 * properties to the idea DAO under "detail".
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.MiniUser
import com.evrovik.ship.model.data.IdeaProperty
import com.evrovik.ship.model.data.parser.responseDataToFullIdea
import com.evrovik.ship.model.database.getShipRoom

suspend fun ShipServices.removeIdeaParticipantsAndSave(id: String, user: MiniUser) {
    val usersMap = ShipRepository.miniUsersToRequestBody(listOf(user))
    removeParticipants("ideas", id, usersMap)
    // The detail is refetched only after the removal call, so the saved properties come from after
    // the change.
    val idea = responseDataToFullIdea(getIdeaDetail(id).data, "detail")
    getShipRoom().await().ideaDao().saveProperties(id, "detail", idea.properties as List<IdeaProperty>)
}
