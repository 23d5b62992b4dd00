/*
 * Keeps the colour item's checked state, colour, icon shade and click handler, and changes only
 * the view it builds: a FrameLayout dp(40) on each side with dp(12) padding all round.
 */
package com.evrovik.base.text.rich.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evrovik.base.text.rich.toolbars.ColorItemDefinition
import com.evrovik.base.tools.dp

class ColorDialogItemDefinition(checked: Boolean, bgColor: String, iconDark: Boolean, itemClick: (color: String) -> Unit) :
    ColorItemDefinition(checked, bgColor, iconDark, itemClick) {

    override fun viewCreator(): (ViewGroup) -> View {
        return { parent ->
            FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(dp(40), dp(40))
                setPadding(dp(12), dp(12), dp(12), dp(12))
            }
        }
    }
}
