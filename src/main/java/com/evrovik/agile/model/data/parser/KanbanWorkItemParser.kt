package com.evrovik.agile.model.data.parser

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.KanbanEntryStatus
import com.evrovik.agile.model.data.WorkItem
import com.elnonia.json.Parser

import java.util.HashSet

class KanbanWorkItemParser : WorkItemParser() {
    /**
     * Parses like the base parser, then rewrites location and position so one work item can appear
     * once per kanban cell.
     */
    override fun parseFullWorkItem(
        itemParser: Parser,
        location: String,
        shouldParseProperties: HashSet<String>?,
        withComments: Boolean,
        withReference: Boolean,
        withValue: Boolean,
    ): FullWorkItem {
        // Missing ids become empty segments, so the key shape stays fixed.
        val swimlaneId = itemParser.operation.directReturn("properties.swimlane_id", String::class) ?: ""
        val entryId = itemParser.operation.directReturn("properties.entry_id", String::class) ?: ""
        val entryStatus =
            itemParser.operation.directReturn("properties.entry_status", Int::class) ?: KanbanEntryStatus.UNCOMPLETED.status
        // The location is made unique per swimlane, entry and entry status
        val keySuffix = "_${swimlaneId}_${entryId}_${entryStatus}"
        val entryPosition = itemParser.operation.directReturn("properties.entry_position", Int::class)?.toInt() ?: 0
        val workItem = super.parseFullWorkItem(
            itemParser, location, shouldParseProperties, withComments, withReference, withValue
        )

        // For location "a", swimlane "s1", entry "e2", status 1, the location is "a_s1_e2_1"; a missing
        // position gives position 0.
        val newWorkItem = workItem.workItem.copy(location = location + keySuffix, position = entryPosition)
        return FullWorkItem(
            newWorkItem,
            workItem.properties,
            workItem.fullComments
        )
    }
}
