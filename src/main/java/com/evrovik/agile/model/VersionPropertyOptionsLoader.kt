/*
 * Requests the "version" property options of a project and has VersionPropertyOptionsParser add
 * each entry under "value" to the caller-owned list.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.PropertyVersion
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal class VersionPropertyOptionsLoader(
    private val projectId: String,
    private val versions: MutableList<PropertyVersion>
) : suspend (AgileServices) -> Unit {
    override suspend fun invoke(services: AgileServices) {
        val response = services.getPropertyOptions(
            "version",
            projectId,
            0,
            500
        )
        // Only the "value" part of the response is read, and entries are appended to the list
        // rather than replacing what it already holds.
        Parser(ParserData(JsonDsl(), response.data)).get("value", VersionPropertyOptionsParser(versions))
    }
}
