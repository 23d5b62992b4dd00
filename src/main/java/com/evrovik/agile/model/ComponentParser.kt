/*
 * Turns one addon JSON entry into a ProjectComponent and appends it to the shared list, but only
 * when is_enabled is 1. For example, 0 skips the entry. Work item type ids are read first through
 * WorkItemTypeIdsHandler into a reference that the component then takes.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.ProjectComponent
import com.elnonia.json.Parser
import kotlin.jvm.internal.Ref

internal class ComponentParser(
    private val components: MutableList<ProjectComponent>,
    private val project: Project
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        val workItemTypeIds = Ref.ObjectRef<List<String>>()
        // Starts empty, so a component whose ids are missing or not an array still gets an empty
        // list.
        workItemTypeIds.element = listOf()
        parser.compareTo("work_item_type_ids", WorkItemTypeIdsHandler(workItemTypeIds))

        // A missing is_enabled flag counts as enabled.
        val isEnabled = parser.operation.directReturn(
            "is_enabled", Int::class
        ) ?: 1

        if (isEnabled == 1) {
            val component = ProjectComponent(
                parser.operation.directReturn("_id", String::class) ?: "",
                parser.operation.directReturn("key", String::class) ?: "",
                parser.operation.directReturn("name", String::class) ?: "",
                workItemTypeIds.element,
                project.id
            )
            components.add(component)
        }
    }
}
