/*
 * Builds a PropertyKanban from a board JSON object by reading its entries, swimlanes and work item
 * type ids through the Parser wrapper. It then flattens boards into KanbanItem rows for a list.
 * Missing string fields become empty strings, and missing integer flags become false.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.tools.map
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toPropertyKanban(): PropertyKanban {
    val parser = Parser(ParserData(JsonDsl(), this))
    val entries = mutableListOf<KanbanEntry>()
    // Each run of this block adds one KanbanEntry. Integer flags count as true only when greater
    // than zero, so 0, negative or absent values all give false.
    parser.get(parser.div("entries", "entires")) {
        entries.add(
            KanbanEntry(
                operation.directReturn("_id", String::class) ?: "",
                operation.directReturn("dod", String::class) ?: "",
                (operation.directReturn("is_split", Int::class) ?: 0) > 0,
                (operation.directReturn("is_system", Int::class) ?: 0) > 0,
                operation.directReturn("name", String::class) ?: "",
            )
        )
    }
    val swimlanes = mutableListOf<Swimlane>()
    parser.get("swimlanes") {
        swimlanes.add(
            Swimlane(
                operation.directReturn("_id", String::class) ?: "",
                operation.directReturn("name", String::class) ?: "",
                (operation.directReturn("is_system", Int::class) ?: 0) > 0
            )
        )
    }
    var workItemTypeIds = listOf<String>()
    // A value that is not a JSONArray leaves the list empty; otherwise each array element is kept
    // as its string form.
    parser.compareTo("work_item_types") {
        workItemTypeIds = ((it as? JSONArray)?.map { item -> item.toString() }) ?: listOf()
    }
    return PropertyKanban(
        parser.operation.directReturn("_id", String::class) ?: "",
        parser.operation.directReturn("name", String::class) ?: "",
        parser.operation.directReturn("project_id", String::class) ?: "",
        KanbanInfo(entries, swimlanes,workItemTypeIds)
    )

}

fun  PropertyKanban.toKanbanItem():KanbanItem{
    // A standalone row has an empty entry id, is not a parent node and has no parent name.
    return KanbanItem(this.id,"",false,this.name,null)
}

/**
 * Rows come out in order: each board's parent row (isParentNode true, empty entryId, parentName
 * set to its own name) comes right before its entries' rows, which carry the board id and board
 * name. For example, a board with two entries yields three items.
 */
fun Collection<PropertyKanban>.toKanbanItem():List<KanbanItem>{
    val result:MutableList<KanbanItem> = mutableListOf()
    this.forEach {
        val parent=KanbanItem(it.id,"",true,it.name,it.name)
        result.add(parent)
        it.kanbanInfo.entries.forEach { entry ->
            val item=KanbanItem(it.id,entry.id,false,entry.name,it.name)
            result.add(item)
        }
    }
    return result
}
