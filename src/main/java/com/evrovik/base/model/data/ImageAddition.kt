/*
 * Holds an image's extension, height, width, size, path, preview path and thumbnail list.
 */
package com.evrovik.base.model.data

data class ImageAddition(
    val ext: String,
    val height: Long,
    val width: Long,
    val path: String,
    val previewPath: String,
    val size: Long,
    val thumbnails: List<ImageThumbnail>
)
