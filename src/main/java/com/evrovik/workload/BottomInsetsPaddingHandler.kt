/*
 * Sets a view's bottom padding to the base padding plus the system bar inset, and its bottom
 * margin to the base margin plus the keyboard inset.
 */
package com.evrovik.workload

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

/**
 * 底部使用系统栏 inset 做 padding，并按键盘高度调整底部 margin。
 */
internal object BottomInsetsPaddingHandler : (
    View,
    WindowInsetsCompat,
    Insets,
    Insets,
) -> WindowInsetsCompat {
    override fun invoke(
        v: View,
        insets: WindowInsetsCompat,
        padding: Insets,
        margins: Insets,
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
        v.setPadding(
            v.paddingLeft,
            v.paddingTop,
            v.paddingRight,
            padding.bottom + systemBars.bottom,
        )
        (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // This is built from margins.bottom rather than the current margin, so repeated inset
            // passes never stack. For example, a base of 8 with a keyboard inset of 300 gives 308.
            bottomMargin = margins.bottom + ime.bottom
            v.layoutParams = this
        }
        // The insets are returned consumed, so none are left to pass on.
        return WindowInsetsCompat.CONSUMED
    }
}
