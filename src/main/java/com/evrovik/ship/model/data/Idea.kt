/*
 * Room entity for one idea row, keyed by id together with location, so the same id may be stored
 * once per location.
 */
package com.evrovik.ship.model.data

import androidx.room.Entity

@Entity(tableName = "idea", primaryKeys = ["id", "location"])
data class Idea(
    val id: String,
    val title: String,
    val location: String,
    val team: String,
    val productId: String,
    val permissions: String,
    val wholeIdentifier: String,
    var isDeleted: Boolean = false,
) {
    /**
     * Properties declared in the body are left out of the data-class equals, hashCode, copy and
     * toString.
     */
    var attachmentCount = 0
    var score: Int = 0
    var deletedBy: String = ""
    var deletedOp: Int = 0
    var deletedAt: Long = 0L
    var relationData = "{}"

    companion object {
        const val color = "#F98A7C"
    }
}
