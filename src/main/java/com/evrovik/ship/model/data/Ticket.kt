/*
 * Room entity for tickets, keyed by id and location together, so one id can be stored once per
 * location.
 */
package com.evrovik.ship.model.data

import androidx.room.Entity

@Entity(tableName = "ticket", primaryKeys = ["id", "location"])
data class Ticket(val id: String, val title: String, val location: String, val team: String, val productId: String, val permissions: String, val wholeIdentifier: String, var attachmentCount: Int = 0, val innerCommentCount: Int = 0, var isDeleted: Boolean = false) {

    var deletedBy: String = ""

    /**
     * Defaults to an empty JSON object string.
     */
    var relationData: String = "{}"

    var deletedAt: Long = 0

    companion object {
        /**
         * Hex colour given to tickets when they become BroadObjects.
         */
        const val color = "#f6c659"
    }
}
