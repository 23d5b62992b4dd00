/*
 * Pairs a file with its download record, which may be absent.
 */
package com.evrovik.base.model.data

data class FileWithRecord(
    val file: File,
    val downloadRecord: DownloadRecord?
)
