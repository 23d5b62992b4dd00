/*
 * Builds a new GradientDrawable outline for a color: a 1dp stroke with 4dp rounded corners and no
 * fill set.
 */
package com.evrovik.notification

import android.graphics.drawable.GradientDrawable
import com.evrovik.base.tools.dp

object StrokeBackground : (Int) -> GradientDrawable {

    override fun invoke(color: Int): GradientDrawable {

        return GradientDrawable().apply {

            setStroke(1.dp, color)
            cornerRadius = 4.dp.toFloat()
        }
    }
}
