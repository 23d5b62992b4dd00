/*
 * Holds a file's extension, path and size, filled by toFileAddition.
 */
package com.evrovik.base.model.data

data class FileAddition(
    val ext: String,
    val path: String,
    val size: Long
)
