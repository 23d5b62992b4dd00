/*
 * Holds image browser state: image view holders paired with URI data, a set of preview image
 * views, and the current position.
 */
package com.evrovik.base.image

import android.widget.ImageView
import com.elnonia.common.kotlin.Var

class ImageBrowserSharedData {
    val imageViewWithDataList: MutableList<Pair<Var<ImageView>, ImageUriData>> = mutableListOf()

    val previewImageViewCache = HashSet<ImageView>()

    private val _currentPosition = Var<Int>()

    /**
     * Reads 0 until a position is first set.
     */
    var currentPosition: Int
        get() = _currentPosition.value ?: 0
        set(value) {
            _currentPosition.value = value
        }
}
