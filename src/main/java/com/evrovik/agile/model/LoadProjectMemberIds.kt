/*
 * Reads a project's member ids into the caller's list and returns that same list, so entries
 * already in it stay.
 */
package com.evrovik.agile.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.loadProjectMemberIds(
    projectId: String,
    ids: MutableList<String>
): List<String> {
    val memberIds = MemberIdsParser(ids)
    Parser(ParserData(JsonDsl(), getProjectMemberIds(projectId).data)).compareTo("value", memberIds)
    return ids
}
