/*
 * Describes one image thumbnail by its path, height and width.
 */
package com.evrovik.base.model.data

data class ImageThumbnail(
    val path: String,
    val height: Long,
    val width: Long
)
