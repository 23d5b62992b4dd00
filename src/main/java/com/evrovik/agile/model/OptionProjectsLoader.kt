/*
 * Fetches the projects that can be chosen for a work item type and converts what the parser yields
 * under "value" into Project entries.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.toProject
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.loadOptionProjects(workItemType: WorkItemType, optionProjects: MutableList<Project>) {
    Parser(ParserData(JsonDsl(), getOptionProjectsByWorkItemType(workItemType.key).data)).get("value") {
        // Entries are appended to the caller's list without clearing it first, so reusing one list
        // across calls accumulates duplicates.
        optionProjects.add(currentJson().toProject())
    }
}
