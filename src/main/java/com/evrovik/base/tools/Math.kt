/*
 * Formats and rounds numbers for display: compact k/m suffixes, one-decimal rounding and
 * whole-number conversion.
 */
package com.evrovik.base.tools

import java.math.BigDecimal
import java.math.RoundingMode

fun Int.toCompactNumberStr(): String {
    return when {
        // Example: 1500000 gives "1.5m", using the default locale's decimal separator.
        this >= 1000000 -> String.format("%.1f", (this / 1000000f)) + "m" // if total more than 1000000
        this >= 1000 -> String.format("%.1f", (this / 1000f)) + "k" // if total more than 1000
        else -> this.toString()
    }
}

fun Double?.roundToSingleDecimal(): Double? {
    return this?.let { BigDecimal(it).setScale(1, RoundingMode.HALF_EVEN).toDouble() }
}

fun Double?.toIntOrSelf(): Number? {
    val doubleStr = this.toString()
    val index = doubleStr.indexOf('.')
    // Example: 3.0 returns Int 3; a null receiver prints "null", has no dot, and stays null.
    if (index != -1 && doubleStr.substring(index + 1) == "0") {
        return this?.toInt()
    }
    return this
}

fun Float.floatToInt(): Int {
    return when {
        // This adds 0.5 away from zero before truncating: 2.6 gives 3, -2.6 gives -3.
        this > 0f -> (this * 10 + 5) / 10f
        this < 0f -> (this * 10 - 5) / 10f
        else -> 0
    }.toInt()
}

fun Float.roundToSingleDecimal(): Double? = toDouble().roundToSingleDecimal()
