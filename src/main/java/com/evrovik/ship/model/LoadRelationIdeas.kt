/*
 * Appends the principal's related ideas, converted for the location, to the caller's list along
 * with their properties.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.model.data.parser.responseDataToFullIdeas

internal suspend fun ShipServices.loadRelationIdeas(principalName: String, principalId: String, targetName: String, location: String, ideaWithProps: MutableList<IdeaWithProps>): Boolean {
    // The result is addAll's, so it is true only if at least one idea was added.
    return getRelationIdeas(principalName, principalId, targetName).data
        .responseDataToFullIdeas(location)
        .map { IdeaWithProps(it.idea, it.properties) }
        .run { ideaWithProps.addAll(this) }
}
