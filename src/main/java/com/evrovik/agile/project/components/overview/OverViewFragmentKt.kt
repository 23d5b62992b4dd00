/*
 * Builds the vertical container for overview widgets, with 5dp side margins and the same raised
 * look as the overview cards.
 */
package com.evrovik.agile.project.components.overview

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.widget.LinearLayout

import com.evrovik.agile.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp

internal fun widgetLinearLayout(context: Context) = LinearLayout(context).apply {
    layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        leftMargin = 5.dp()
        rightMargin = 5.dp()
    }
    orientation = LinearLayout.VERTICAL
    z = 56.dp().toFloat()
    // outlineSpotShadowColor exists only from API 28, so older devices keep the default shadow
    // colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        outlineSpotShadowColor = R.color.base_4.colorRes()
    }
}
