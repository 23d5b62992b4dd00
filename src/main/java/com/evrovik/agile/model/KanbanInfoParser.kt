/*
 * Assembles a KanbanInfo from one JSON object by running KanbanEntriesParser, SwimlanesParser and
 * WorkItemTypeIdsParser. Each of them fills its own local holder.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.KanbanEntry
import com.evrovik.agile.model.data.KanbanInfo
import com.evrovik.agile.model.data.Swimlane
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

internal class KanbanInfoParser(
    private val kanbanInfo: Var<KanbanInfo>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        val entries = arrayListOf<KanbanEntry>()
        parser.get(with(parser) { "entries" / "entires" }, KanbanEntriesParser(entries))
        val swimlanes = arrayListOf<Swimlane>()
        parser.get("swimlanes", SwimlanesParser(swimlanes))
        val workItemTypeIdsParser = WorkItemTypeIdsParser()
        parser.compareTo("work_item_types", workItemTypeIdsParser)
        // The result is stored in the caller's Var only after all three parsers have run, so it
        // gets filled lists and ids.
        kanbanInfo.value = KanbanInfo(
            entries = entries,
            swimlanes = swimlanes,
            workItemTypeIds = workItemTypeIdsParser.ids
        )
    }
}
