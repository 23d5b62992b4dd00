/*
 * Pads a view's left and right sides by the base padding plus the system bar insets, keeps top and
 * bottom as they are, and clears the view's focus when the keyboard is reported hidden.
 */
package com.evrovik.workload

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import com.evrovik.base.tools.doOnImeChanged

/**
 * 补上系统栏左右 inset 的间距，并在键盘收起时取消焦点。
 */
internal object HorizontalInsetsHandler : (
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
        v.setPadding(
            padding.left + systemBars.left,
            v.paddingTop,
            padding.right + systemBars.right,
            v.paddingBottom,
        )
        doOnImeChanged(v, insets) { visible ->
            if (!visible) v.clearFocus()
        }
        // The insets are returned unconsumed, so later views still receive them.
        return insets
    }
}
