package com.evrovik.base.text.rich

import android.graphics.drawable.Drawable

/**
 * Either icon may be null.
 */
internal data class IconDrawable(
    val uncheckedIcon: Drawable?,
    val checkIcon: Drawable?
)
