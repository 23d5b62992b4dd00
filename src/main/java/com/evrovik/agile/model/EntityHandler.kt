/*
 * Builds one Project from a referenced entity, but only when its "_id" already has a rank in the
 * shared position map; that rank becomes localPosition and the project is appended to the shared
 * result list.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.toProject
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

class EntityHandler(
    private val projectPositionMap: MutableMap<String, Int>,
    private val result: ArrayList<Project>
) : Function1<Parser, Unit> {
    override fun invoke(parser: Parser) {
        // An entity without "_id" aborts the whole parse with an exception rather than being
        // skipped.
        val id = parser.operation.directReturn("_id", String::class)
            ?: throw Exception("api.getPlots() entities 没有id")

        val position = projectPositionMap[id]
        if (position != null) {
            val project = parser.currentJson().toProject()
            project.localPosition = position
            result.add(project)
        }
    }
}
