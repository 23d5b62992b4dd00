/*
 * Toggles a project's favourite state on the server and returns the flag parsed from the response.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.changeProjectFavouriteState(project: Project): Boolean {
    // Any isFavorite value other than 1 counts as not favourite, so the project gets favourited.
    val response = if (project.isFavorite != 1) {
        favoriteProject(project.id)
    } else {
        unFavoriteProject(project.id)
    }
    val parser = Parser(ParserData(JsonDsl(), response.data))
    // If directReturn yields null, the result falls back to false.
    return parser.operation.directReturn("value", Boolean::class) ?: false
}
