/*
 * Maps stored style codes to OptionStyle and turns a Select option's text into styled spannable
 * text. Null or unknown codes become NORMAL, and NORMAL or null styles produce no replacement
 * span, so the text is appended plain.
 */
package com.evrovik.base.property

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ReplacementSpan

import com.evrovik.base.R
import com.evrovik.base.text.RoundBackgroundColorSpan
import com.evrovik.base.text.StartCircleTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.Select

fun Int?.toOptionStyle(): OptionStyle {
    return when {
        this == OptionStyle.NORMAL.value -> OptionStyle.NORMAL
        this == OptionStyle.AROUND_CORNER.value -> OptionStyle.AROUND_CORNER
        this == OptionStyle.STAR_CIRCLE.value -> OptionStyle.STAR_CIRCLE
        else -> OptionStyle.NORMAL
    }
}

fun Select.getOptionStyleReplacementSpan(text: String): SpannableStringBuilder {

    val replacementSpan = getOptionStyleReplacementSpan(optionStyle, color)
    return SpannableStringBuilder().apply {
        if (replacementSpan == null) {
            append(text)
        } else {
            // The space stays outside the span, which covers only the option text.
            append(" ")
            val span = SpannableString(text)
            span.setSpan(
                replacementSpan, 0, text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            append(span)
        }

    }
}

fun getOptionStyleReplacementSpan(optionStyle: OptionStyle?, color: String): ReplacementSpan? {
    return when (optionStyle) {
        // The text is drawn over the option's color using white from the color resources, with
        // 10dp passed as the span's size argument.
        OptionStyle.AROUND_CORNER -> RoundBackgroundColorSpan(
            color.toColor(),
            colorRes(R.color.white),
            10.dp
        )
        OptionStyle.STAR_CIRCLE -> StartCircleTextSpan(color.toColor())
        else -> null
    }
}
