/*
 * Helpers that set a color's alpha byte, resolve color resources, apply tints and parse color
 * strings. Both withAlpha and toColor go through getColorWithAlpha, which replaces the top byte
 * and keeps the RGB bits.
 */
package com.evrovik.base.tools

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.elnonia.common.Elnonia
import kotlin.math.max
import kotlin.math.min

fun getColorWithAlpha(alpha: Float, color: Int): Int {
    // The float is truncated rather than rounded, so 0.5 gives 127 (from 127.5). The clamp then
    // turns 1.5 into 255 and -0.2 into 0.
    val alphaInt = (alpha * 255).toInt()
    val alphaInt2 = min(255, max(0, alphaInt))
    return (alphaInt2 shl 24) + (color and 0xffffff)
}

fun Int.withAlpha(alpha: Float): Int {
    return getColorWithAlpha(alpha, this)
}

fun Int.colorRes(context: Context = Elnonia.applicationContext) = ContextCompat.getColor(context, this)

fun tintDrawable(drawable: Drawable, color: Int) {
    DrawableCompat.setTint(drawable, color)
}

fun tintDrawable(context: Context, drawableRes: Int, color: Int, mutate: Boolean = true): Drawable? {
    return (ContextCompat.getDrawable(context, drawableRes))?.run {
        (if (mutate) mutate() else this).also { DrawableCompat.setTint(it, color) }
    }
}

fun String.toColor(alpha: Float? = null): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        e.printStackTrace()
        // Input that cannot be parsed falls back to this gray, and the alpha is applied to
        // whichever color results.
        Color.parseColor("#aaaaaa")
    }.let { if (alpha == null) it else it.withAlpha(alpha) }
}
