/*
 * Color helpers that set a color's alpha, resolve color resources, tint drawables, parse color
 * strings and mix two colors. withAlpha and toColor both go through getColorWithAlpha, which
 * replaces whatever alpha the color had. colorRes falls back from Elnonia.activityContext to the
 * application context when reading the first throws. The top-level functions at the end only
 * forward to the extension forms.
 */
package com.evrovik.base.tools

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.blue
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.green
import androidx.core.graphics.red
import com.elnonia.common.Elnonia
import kotlin.math.max
import kotlin.math.min

fun getColorWithAlpha(alpha: Float, color: Int): Int {
    // alpha is expected in [0, 1]; the resulting channel is clamped to [0, 255]
    val scaledAlpha: Int = max(0, (255f * alpha).toInt())
    // For example, alpha 0.5 gives 127 because 127.5 is truncated, 1.5 clamps to 255, and -0.2
    // clamps to 0.
    val a: Int = min(255, scaledAlpha)
    // The mask drops the color's own alpha, which leaves the top 8 bits empty, so + acts like or
    // here: alpha 0.5 on 0xFFFF0000 gives 0x7FFF0000.
    return (a shl 24) + (color and 0x00ffffff)
}

/**
 * color alpha should be [0, 1]
 */
fun Int.withAlpha(alpha: Float): Int {
    return getColorWithAlpha(alpha, this)
}

/**
 * color res
 */
fun @receiver:ColorRes Int.colorRes(
    context: Context = try {
        // Reading activityContext may throw, so the default falls back to the application context;
        // ContextCompat.getColor resolves the color against whichever context is chosen.
        Elnonia.activityContext
    } catch (e: Exception) {
        Elnonia.applicationContext
    }
): Int {
    return ContextCompat.getColor(context, this)
}

/**
 * color drawable tint
 */
fun tintDrawable(drawable: Drawable, @ColorInt color: Int) {
    DrawableCompat.setTint(drawable, color)
}

/**
 * drawable resource tinted with the given color
 */
fun tintDrawable(context: Context, @DrawableRes drawableRes: Int, @ColorInt color: Int, mutate: Boolean = true): Drawable? {
    return ContextCompat.getDrawable(context, drawableRes)?.let {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        val drawable = if (mutate) it.mutate() else it
        DrawableCompat.setTint(drawable, color)
        drawable
    }
}

/**
 * color string to int
 */
fun String.toColor(alpha: Float? = null): Int {
    // An empty string skips parsing and the stack trace, and returns the fallback color directly.
    if (isEmpty()) {
        return Color.parseColor("#aaaaaa")
    }
    val color: Int = try {
        Color.parseColor(this)
    } catch (e: Exception) {
        e.printStackTrace()
        Color.parseColor("#aaaaaa")
    }
    // A given alpha overrides any alpha in the string, e.g. "#80FF0000".toColor(1f) gives
    // 0xFFFF0000.
    return if (alpha != null) getColorWithAlpha(alpha, color) else color
}

/**
 * Blend two colors together.
 */
fun Int.blendColor(overlayColor: Int, alpha: Float): Int {
    // Inside with, bare red, green and blue read the overlay, while this@blendColor reads the
    // base. The overlay is weighted by alpha and the result is always opaque, e.g. white with a
    // black overlay at 0.2 gives 204 per channel.
    return with(overlayColor) {
        val r = blendChannel(this@blendColor.red, alpha, red)
        val g = blendChannel(this@blendColor.green, alpha, green)
        val b = blendChannel(this@blendColor.blue, alpha, blue)
        Color.rgb(r, g, b)
    }
}

private fun blendChannel(dstChannel: Int, alpha: Float, srcChannel: Int): Int {
    return (dstChannel * (1 - alpha) + srcChannel * alpha).toInt()
}

/**
 * The call forms with the receiver as the first argument: withAlpha(c, a), colorRes(id),
 * colorRes(id, context), toColor(s), blendColor(from, to, alpha).
 */
@JvmName("withAlphaOf")
fun withAlpha(color: Int, alpha: Float): Int = color.withAlpha(alpha)

fun colorRes(@ColorRes id: Int): Int = id.colorRes()

/**
 * The rename keeps this from sharing the JVM signature colorRes(int, Context) with the extension
 * above; withAlphaOf and blendColorOf avoid the same clash.
 */
@JvmName("colorResOf")
fun colorRes(@ColorRes id: Int, context: Context): Int = id.colorRes(context)

fun toColor(value: String): Int = value.toColor()

@JvmName("blendColorOf")
fun blendColor(colorFrom: Int, colorTo: Int, alpha: Float): Int = colorFrom.blendColor(colorTo, alpha)
