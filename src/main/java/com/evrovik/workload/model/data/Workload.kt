/*
 * Room entity for table workload holding one row per foreignId, with nullable estimated, remaining
 * and reported amounts.
 */
package com.evrovik.workload.model.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "workload")
data class Workload(
    @PrimaryKey @ColumnInfo(name = "id") val foreignId: String,
    /*预估*/
    val estimated: Double?,
    /*剩余*/
    val remaining: Double?,
    /*已报*/
    val reported: Double?
)
