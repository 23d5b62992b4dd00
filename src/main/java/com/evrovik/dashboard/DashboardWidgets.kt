/*
 * Builds a vertical LinearLayout styled as a dashboard card: full width, 16dp side and bottom
 * margins, a white rounded background and a raised elevation.
 */
package com.evrovik.dashboard

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.ViewGroup
import android.widget.LinearLayout
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp

@Deprecated("")
fun widgetLinearLayout(context: Context): LinearLayout {
    return LinearLayout(context).apply {
        // MarginLayoutParams are used because plain LayoutParams carry no margins.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply {
                bottomMargin = 16.dp()
                leftMargin = 16.dp()
                rightMargin = 16.dp()
            }
        orientation = LinearLayout.VERTICAL
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(R.color.white.colorRes())
            cornerRadius = 16.dp().toFloat()
        }
        // A 56dp z lifts the card to cast its shadow; the shadow tint needs API 28, so older
        // devices keep the default color.
        z = 56.dp().toFloat()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineSpotShadowColor = R.color.base_4.colorRes()
        }
    }
}
