/*
 * Row layout for overview properties that keeps the base row layout and adds a bottom divider
 * background.
 */
package com.evrovik.agile.property

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.agile.R
import com.evrovik.base.property.RowPropertyItemLayout
import com.evrovik.base.tools.drawableRes

internal class OverViewPropertyItemLayout : RowPropertyItemLayout() {
    override fun rootView(context: Context): ConstraintLayout {
        val root = super.rootView(context)
        // super.rootView runs first, so the parent's setup is kept and only the background is
        // replaced.
        root.background = drawableRes(R.drawable.bg_bottom_line)
        return root
    }
}
