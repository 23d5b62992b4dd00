package com.evrovik.agile.project.components.release

import android.graphics.Paint
import com.evrovik.base.tools.sp
import kotlin.math.max

// Widest rendered width of a single digit at 12sp
internal val maxNumberWidth: Float by lazy {
    val paint = Paint()
    paint.textSize = sp(12)
    var maxNumber = 0F
    // Digits can differ in width, so the widest of 0 to 9 fits any single digit.
    for (i in 0..9) {
        maxNumber = max(maxNumber, paint.measureText(i.toString()))
    }
    return@lazy maxNumber
}
