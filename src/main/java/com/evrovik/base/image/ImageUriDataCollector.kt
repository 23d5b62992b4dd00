/*
 * Gathers image data with their views in insertion order, keyed by data value.
 */
package com.evrovik.base.image

import android.widget.ImageView

class ImageUriDataCollector {
    internal val uriDataCache = LinkedHashMap<ImageUriData, ImageView?>()
    fun collect(imageView: ImageView?, imageUriData: ImageUriData) {
        uriDataCache[imageUriData] = imageView
    }
}
