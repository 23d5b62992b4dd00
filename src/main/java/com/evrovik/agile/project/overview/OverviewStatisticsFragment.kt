package com.evrovik.agile.project.overview

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemStatistic
import com.evrovik.agile.model.data.toBarData
import com.evrovik.agile.project.components.overview.BarLabelValueFormatter
import com.evrovik.base.tools.colorRes

/**
 * Static bar chart with one bar and one x-axis label per statistic; zooming and dragging are
 * turned off.
 */
fun BarChart.initBarChart(statistics: Collection<WorkItemStatistic>) {

    axisRight.isEnabled = false
    description.isEnabled = false
    isScaleEnabled = false
    isDragEnabled = false
    setDrawBorders(false)

    data = statistics.toBarData()
    legend.apply {
        isEnabled = true
        form = Legend.LegendForm.CIRCLE
        horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        verticalAlignment = Legend.LegendVerticalAlignment.TOP
        orientation = Legend.LegendOrientation.HORIZONTAL
        formSize = 10f
    }
    xAxis.apply {
        textSize = 11f
        textColor = colorRes(R.color.text_base)
        setDrawGridLines(false)
        // One label per statistic, so the formatter can name each bar.
        labelCount = statistics.size

        position = XAxis.XAxisPosition.BOTTOM
        valueFormatter = BarLabelValueFormatter(statistics.map { it.name })
    }
    axisLeft.apply {
        textSize = 11f
        labelCount = 4
        axisMinimum = 0f
        setDrawGridLines(true)
        setDrawAxisLine(false)
        gridColor = colorRes(R.color.divider_line)
        // A step of 1 keeps left-axis labels on whole numbers.
        granularity = 1f
    }
    // Pads the x range so the first and last bars are not cut in half.
    fitBars = true

    animateY(600)
    invalidate()
}
