/*
 * Builds small spanned strings: an invisible fixed-width gap, a glyph drawn with the icon font
 * from assets, and an icon followed by a gap and colored text. The Context extensions forward to
 * the top-level functions.
 */
package com.evrovik.base.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.spannableString

fun spaceTextSpan(offset: Int? = null): SpannableString {
    // The span reports offset, or dp(10) when offset is null, as its width and draws nothing, so
    // the space becomes a gap of that width.
    return " ".spannableString(object : ReplacementSpan() {
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            return offset ?: dp(10)
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint,
        ) {
            // draws nothing; the span only reserves horizontal space
        }
    })
}

fun iconSpan(context: Context, unicode: String, color: Int): SpannableString {
    val sb = SpannableString(unicode)
    // Creates the typeface from the asset on each call.
    val mTypeface = Typeface.createFromAsset(context.assets, "iconfont.ttf")
    // Both spans cover the whole string, so the glyph is drawn from the icon font in the given
    // color.
    sb.setSpan(CompactTypefaceSpan(mTypeface), 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    sb.setSpan(ForegroundColorSpan(color), 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return sb
}

fun iconTextSpan(context: Context, text: String, unicode: String, color: Int = colorRes(R.color.text_base)): SpannableStringBuilder {
    return SpannableStringBuilder().apply {
        // The icon, then a default gap of dp(10), then the text, all in the same color.
        append(iconSpan(context, unicode, color))
        append(spaceTextSpan())
        val textSpan = text.spannableString()
        textSpan.setSpan(ForegroundColorSpan(color), 0, textSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        append(textSpan)
    }
}

/**
 * The receiver forms the callers use: context.iconSpan(unicode, color) and
 * context.iconTextSpan(text, unicode).
 */
@JvmName("iconSpanOf")
fun Context.iconSpan(unicode: String, color: Int): SpannableString = iconSpan(this, unicode, color)

/**
 * JvmName is needed because a Context extension compiles to a static method whose JVM signature
 * matches the top-level function it forwards to.
 */
@JvmName("iconTextSpanOf")
fun Context.iconTextSpan(text: String, unicode: String, color: Int = colorRes(R.color.text_base)): SpannableStringBuilder =
    iconTextSpan(this, text, unicode, color)
