/*
 * Sets the view's top and bottom margins to the system bar insets and returns the insets
 * unchanged, so other listeners still see them.
 */
package com.evrovik.wiki.page

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

object WebViewInsetsListener : (View, WindowInsetsCompat, Insets, Insets) -> WindowInsetsCompat {
    override fun invoke(
        v: View,
        insets: WindowInsetsCompat,
        initialPadding: Insets,
        initialMargin: Insets
    ): WindowInsetsCompat {
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Margins are replaced, not added to: a 24 px top bar gives topMargin 24, and left and
        // right margins keep their values.
        v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = systemInsets.top
            bottomMargin = systemInsets.bottom
        }
        return insets
    }
}
