/*
 * Favourites the project unless isFavorite is already 1, in which case it unfavourites it. Returns
 * the response's value flag, or false when that flag is absent.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.toggleProjectFavourite(project: Project): Boolean {
    return (if (project.isFavorite != 1) {
        favoriteProject(project.id)
    } else {
        unFavoriteProject(project.id)
    }).data.let {
        Parser(ParserData(JsonDsl(), it)).operation.directReturn("value", Boolean::class) ?: false
    }
}
