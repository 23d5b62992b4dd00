/*
 * Builds the editable text field used for entering a new property value. It is padded, prefilled
 * with the given text and drawn with a rounded light background. Margins are applied later in a
 * posted block, because layout params only exist once a parent has added the view.
 */
@file:JvmName("PropertyItemNewValueGetterKt")

package com.evrovik.base.property

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.EditText
import com.evrovik.base.R
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp

internal fun editText(context: Context, text: String): EditText {
    return EditText(context).apply {
        // Start and end get the small spacing, top and bottom the medium.
        setPadding(
            dimenRes(R.dimen.spacing_h_sm).toInt(),
            dimenRes(R.dimen.spacing_h_md).toInt(),
            dimenRes(R.dimen.spacing_h_sm).toInt(),
            dimenRes(R.dimen.spacing_h_md).toInt()
        )
        setText(SpannableStringBuilder(text))
        setBackgroundResource(R.drawable.shape_corners_sm_solid_light)
        cornerRadius(this, dp(2))
        post {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = dp(20)
                marginStart = dp(16)
                marginEnd = dp(16)
                bottomMargin = dp(10)
                // Setting the params again makes the view request a layout with the new margins.
                layoutParams = this
            }
        }
    }
}
