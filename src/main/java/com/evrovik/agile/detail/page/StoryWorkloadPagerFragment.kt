package com.evrovik.agile.detail.page

import android.text.style.ForegroundColorSpan

import com.evrovik.agile.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.spannableString

/**
 * Null prints as "null" with no dot and shows a muted "无"; 2.0 gives "2" plus suffix, 1.5 gives
 * "1.5".
 */
internal fun Double?.hour(suffix: String = "小时"): CharSequence {
    val string = this.toString()
    val numbers = string
        .split(".")
        .takeIf { it.size == 2 }

    return (when {
        numbers == null -> null
        numbers[1].all { it == '0' } -> numbers[0]
        else -> string.trimEnd('0')
    } ?.let { it + suffix })
        ?: spannableString("无", ForegroundColorSpan(colorRes(R.color.text_muted_2)))
}

// The rows call it as hour(value) / hour(value, suffix).
@JvmName("hourOf")
internal fun hour(value: Double?, suffix: String = "小时"): CharSequence = value.hour(suffix)
