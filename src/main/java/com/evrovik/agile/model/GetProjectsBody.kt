/*
 * Builds the project list from the getPlots response. It first ranks ids found under "value", then
 * turns matching "references" entities into projects, with both steps sharing one map and one
 * counter.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlin.jvm.internal.Ref

class GetProjectsBody {
    suspend operator fun invoke(services: AgileServices, ): ArrayList<Project> {
        val result = arrayListOf<Project>()

        val position = Ref.IntRef()
        val projectPositionMap = mutableMapOf<String, Int>()

        val data = services.getPlots().data
        val parser = Parser(ParserData(JsonDsl(), data))
        // This must run before "references", because EntityHandler keeps only entities whose id is
        // already in projectPositionMap.
        parser.invoke("value", ValueHandler(projectPositionMap, position))
        parser.invoke("references", ReferencesHandler(projectPositionMap, result))

        // The list follows entity order, while each project's rank is in localPosition.
        return result
    }
}
