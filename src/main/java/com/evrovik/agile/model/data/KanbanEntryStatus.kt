/*
 * Two completion states, each carrying an integer status code of 1 or 2.
 */
package com.evrovik.agile.model.data

import java.io.Serializable

enum class KanbanEntryStatus(val status:Int) : Serializable {
    UNCOMPLETED(1),
    COMPLETED(2),
}
