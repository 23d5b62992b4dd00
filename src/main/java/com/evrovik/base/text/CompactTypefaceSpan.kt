package com.evrovik.base.text

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Applies the given typeface to the text both when drawing and when measuring.
 */
class CompactTypefaceSpan(val typeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(ds: TextPaint) {
        updateTypeface(ds)
    }

    /**
     * Measuring with the same typeface keeps the measured widths and line breaks matching the
     * glyphs that are drawn.
     */
    override fun updateMeasureState(paint: TextPaint) {
        updateTypeface(paint)
    }

    private fun updateTypeface(paint: Paint) {
        paint.typeface = typeface
    }
}
