/*
 * Fetches the scenes of one project component and turns each JSON object under "value" into a
 * Scene for the caller's list. Each Scene carries the component key, component id and project id
 * passed in.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Scene
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.loadProjectScenes(
    projectId: String,
    componentId: String,
    scenes: MutableList<Scene>,
    componentKey: String
) {
    val json = getProjectScenes(projectId, componentId).data
    Parser(ParserData(JsonDsl(), json)).get("value") {
        // A missing is_enabled defaults to 1, so a scene is enabled unless the value is 0 or
        // negative (0 gives false, 2 gives true). A missing type also defaults to 1.
        scenes.add(
            Scene(
                operation.directReturn("_id", String::class, ""),
                operation.directReturn("description", String::class, ""),
                (operation.directReturn(
                    "is_enabled",
                    Int::class,
                    1
                ).toInt() > 0),
                operation.directReturn("name", String::class, ""),
                operation.directReturn("permissions", String::class, ""),
                operation.directReturn("type", Int::class, 1).toInt(),
                componentKey,
                componentId,
                projectId
            )
        )
    }
}
