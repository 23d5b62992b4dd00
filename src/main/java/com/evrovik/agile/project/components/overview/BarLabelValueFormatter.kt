/*
 * Labels bar chart values by their index into the names; for example, 7.9 over three names gives
 * the third.
 */
package com.evrovik.agile.project.components.overview

import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.abs

class BarLabelValueFormatter(private val xNames: List<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float) =
        xNames[abs(minOf(value.toInt(), xNames.size - 1))]

}
