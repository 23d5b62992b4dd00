/*
 * Room entity holding one download_record row per file, keyed by fileId.
 */
package com.evrovik.base.model.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Float.MIN_VALUE is the smallest positive float, not a negative; Int.MIN_VALUE is the most
 * negative int.
 */
@Entity(tableName = "download_record")
data class DownloadRecord(
    @PrimaryKey @ColumnInfo(name = "id") val fileId: String,
    val state: Int,
    val name: String = "",
    val progress: Float = Float.MIN_VALUE,
    val downloadId: Int = Int.MIN_VALUE
)
