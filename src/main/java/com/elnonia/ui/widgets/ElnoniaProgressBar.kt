/*
 * An indeterminate spinner on the platform ProgressBar and its default style.
 */
package com.elnonia.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The library's spinning loading indicator.
 */
class ElnoniaProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {
    /**
     * Runs after the superclass has read the XML attributes, so every instance spins without a
     * known progress.
     */
    init {
        isIndeterminate = true
    }
}
