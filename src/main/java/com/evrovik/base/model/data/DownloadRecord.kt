package com.evrovik.base.model.data

/**
 * Float.MIN_VALUE is the smallest positive float, not a negative value; state holds a
 * DownloadState code.
 */
data class DownloadRecord(
    val fileId: String,
    val state: Int,
    val name: String = "",
    val progress: Float = Float.MIN_VALUE,
    val downloadId: Int = Int.MIN_VALUE
)
