/*
 * Turns one entity of the references block into a Project only when its _id was indexed earlier.
 * It passes the stored position and an is_favorite flag, which defaults to 0, to
 * AgileRepository.parseProject.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.elnonia.json.Parser

class EntityProjectReader(
    private val projectIdMap: MutableMap<String, Int>,
    private val result: ArrayList<Project>,
) : (Parser) -> Unit{

    override fun invoke(parser: Parser) {
        val id = parser.operation.directReturn("_id", String::class) ?: throw Exception("api.getPlots() entities 没有id")

        val position = projectIdMap[id]
        if (position != null) {
            val isFavorite = parser.operation.directReturn("is_favorite", Int::class) ?: 0
            result.add(AgileRepository.parseProject(parser, isFavorite, position))
        }
    }
}
