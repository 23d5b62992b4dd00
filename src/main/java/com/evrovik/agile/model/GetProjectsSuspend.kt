/*
 * Fetches the plots response and builds the project list in two passes. First the value block
 * fills an id-to-position map through a shared counter, then the references block turns the
 * matching entities into projects.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlin.jvm.internal.Ref

class GetProjectsSuspend {

    suspend operator fun invoke(services: AgileServices): ArrayList<Project> {
        val projects = arrayListOf<Project>()
        val projectIdMap = linkedMapOf<String, Int>()
        val position = Ref.IntRef()

        val data = services.getPlots().data

        // The map must be filled before references are read, because EntityProjectReader drops any
        // entity whose id has no position.
        val parser = Parser(ParserData(JsonDsl(), data))
        with(parser) {
            "value".invoke(ValueBlockReader(projectIdMap,position))
            "references".invoke(ReferencesBlockReader(projectIdMap,projects))
        }

        return projects
    }
}
