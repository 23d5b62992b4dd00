/*
 * Builds and configures a burn-down line chart. getBurnDownLineData reads the parsed "histories"
 * records into a list of date labels and two aligned entry series, ideal remaining and actual
 * remaining, then styles each series as a filled line. initLineChart takes any such label-and-data
 * supplier. It uses the first series' entry count to decide zoom, x-label count and label
 * clamping, and it formats the left axis in K/M units.
 */
package com.evrovik.dashboard

import android.graphics.drawable.ColorDrawable

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.withAlpha
import com.elnonia.json.Parser

/**
 * Returns the x-axis labels paired with the chart data. Index i in the labels matches the entries
 * at x = i in both series.
 */
fun Parser.getBurnDownLineData(): Pair<ArrayList<String>, LineData> {
    val categories = ArrayList<String>()
    val idealEntries = ArrayList<Entry>()
    val remainingEntries = ArrayList<Entry>()
    val dataSets = ArrayList<ILineDataSet>()
    // pos is shared by the date, ideal and remaining entries. It advances once per run of the
    // histories block, so all three lists stay the same length.
    var pos = 0
    invoke("value") {
        get("histories") {
            // A missing date becomes an empty label rather than being skipped, so the label
            // indices stay aligned with the entry x values.
            categories.add(operation.directReturn("date", String::class) ?: "")
            // A missing expect_remain still adds a point at 0F. That keeps a point at every x
            // position, so the two series stay in step.
            idealEntries.add(operation.directReturn("expect_remain", Float::class)?.let { Entry(pos.toFloat(), it) } ?: Entry(pos.toFloat(), 0F))
            remainingEntries.add(operation.directReturn("remain", Float::class)?.let { Entry(pos.toFloat(), it) } ?: Entry(pos.toFloat(), 0F))
            pos++
        }
    }

    // The ideal series is added before the remaining series, so dataSets[0] is the ideal line when
    // initLineChart reads it.
    val idealSet = LineDataSet(idealEntries, com.evrovik.R.string.ideal_line.stringRes())
    val ideal = "#56abfb".toColor()
    idealSet.circleRadius = 4f
    idealSet.circleColor = ideal
    idealSet.setDrawFilled(true)
    idealSet.setDrawCircleHole(false)
    idealSet.fillDrawable = ColorDrawable(ideal.withAlpha(0.7f))
    idealSet.setDrawValues(false)
    idealSet.color = ideal

    dataSets.add(idealSet)

    val remainingSet = LineDataSet(remainingEntries, com.evrovik.R.string.remaining_story_points.stringRes())
    val remaining = "#2cccda".toColor()
    remainingSet.circleRadius = 4f
    remainingSet.setDrawCircleHole(false)
    remainingSet.circleColor = remaining
    remainingSet.setDrawFilled(true)
    remainingSet.fillDrawable = ColorDrawable(remaining.withAlpha(0.7f))
    remainingSet.setDrawValues(false)
    remainingSet.color = remaining

    dataSets.add(remainingSet)

    return Pair(categories, LineData(dataSets))
}

fun initLineChart(lineChart: LineChart, getLineData: () -> Pair<ArrayList<String>, LineData>) {
    val (categories, data) = getLineData()
    // xMax is the point count of the first series, or 0 when there is no data.
    val xMax = if (data.dataSets.isNotEmpty()) data.dataSets[0].entryCount else 0

    lineChart.setTouchEnabled(true)
    lineChart.axisRight.isEnabled = false
    lineChart.description.isEnabled = false
    lineChart.setScaleEnabled(false)
    lineChart.setDragEnabled(true)
    lineChart.setDrawBorders(false)
    // With more than 7 points the chart opens zoomed 2x horizontally from the origin. Scaling is
    // disabled but dragging is enabled, so the user pans to see the rest.
    if (xMax > 7) {
        lineChart.zoom(2f, 1f, 0f, 0f)
    }
    lineChart.data = data


    lineChart.legend.apply {
        isEnabled = true
        form = Legend.LegendForm.CIRCLE
        horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        verticalAlignment = Legend.LegendVerticalAlignment.TOP
        orientation = Legend.LegendOrientation.HORIZONTAL
        formSize = 10f
    }


    lineChart.xAxis.apply {
        textSize = 10f
        setDrawGridLines(false)
        // Shows at most 8 x labels. With 5 points it shows 5.
        labelCount = minOf(8, xMax)
        position = XAxis.XAxisPosition.BOTTOM
        valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                val pos = value.toInt()
                // The index is clamped to the last label. With xMax = 5, a value of 5.0 maps to
                // categories[4].
                return categories[minOf(pos, xMax - 1)]
            }
        }
    }

    lineChart.axisLeft.apply {
        valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                return when {
                    // Values are truncated, not rounded: 2,500,000 gives "2M", 1,999 gives "1K"
                    // and 999.9 gives "999".
                    value >= 1_000_000f -> {
                        "${(value / 1_000_000).toInt()}M"
                    }
                    value >= 1000f && value < 1_000_000f -> {
                        "${(value / 1000).toInt()}K"
                    }
                    else -> value.toInt().toString()
                }
            }
        }
        textSize = 11f
        labelCount = 4
        // The axis starts at zero, and granularity 1 keeps its steps at whole numbers.
        axisMinimum = 0f
        setDrawGridLines(true)
        setDrawAxisLine(false)
        gridColor = com.evrovik.agile.R.color.divider_line.colorRes()
        granularity = 1f
    }

    lineChart.animateX(600)
    lineChart.invalidate()
}
