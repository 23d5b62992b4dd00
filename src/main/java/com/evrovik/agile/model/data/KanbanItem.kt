/*
 * One row of a flattened board list: either a board or one of its entries.
 */
package com.evrovik.agile.model.data

data class KanbanItem(
    val boardId:String,
    val entryId: String,
    val isParentNode:Boolean,
    val name:String,
    val parentName:String?)
