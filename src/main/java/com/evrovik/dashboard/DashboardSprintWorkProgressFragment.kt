/*
 * Turns parsed dashboard JSON into stacked bar data and applies that data and a fixed style to an
 * MPAndroidChart BarChart. Each run of the "work_progress" block adds one axis label and one
 * two-segment bar, so bar i and label i stay paired through a shared running index. initBarChart
 * calls its supplier once, sets the data before the axes, legend and formatter, then animates. The
 * returned label list must reach the x-axis formatter so that each bar position can be turned back
 * into its label.
 */
package com.evrovik.dashboard

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.dashboard.widgets.SprintWorkProgressWidgetItemDefinition
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

fun Parser.getSprintWorkProgressBarData(): Pair<ArrayList<String>, BarData> {
    val yValues = ArrayList<BarEntry>()
    val x = ArrayList<String>()
    var index = 0
    invoke("value") {
        get("work_progress") {
            // A member given as a JSON object supplies its display_name, or an empty string when
            // that is absent. Any other value gets the localized "ungrouped" label.
            compareTo("member") { member ->
                if (member is JSONObject) {
                    x.add(
                        Parser(ParserData(JsonDsl(), member)).operation
                            .directReturn("display_name", String::class) ?: ""
                    )
                } else {
                    x.add(R.string.ungrouped.stringRes())
                }
            }
            // A missing remain or total counts as 0.
            val remain = operation.directReturn("remain", Int::class) ?: 0
            val total = operation.directReturn("total", Int::class) ?: 0
            // The bar sits at x = index, and its stack holds [remain, total − remain]. For
            // example, remain 3 and total 10 give [3, 7]. The index++ runs first, so x[index-1] is
            // the label just added for this bar.
            yValues.add(
                BarEntry(
                    index++.toFloat(),
                    floatArrayOf(remain.toFloat(), (total - remain).toFloat()),
                    x[index-1]
                )
            )
        }
    }

    val barDataSet = BarDataSet(yValues, "")
    barDataSet.setDrawValues(false)
    // Colors follow stack order: the first color fills the remain segment and the second fills the
    // completed segment.
    barDataSet.colors = ArrayList<Int>().apply {
        add("#ffcd5d".toColor())
        add("#73d879".toColor())
    }.toList()

    // These labels are in the same order as the stack segments, and the legend shows them.
    barDataSet.stackLabels = arrayOf(
        R.string.uncompleted.stringRes(),
        R.string.completed.stringRes()
    )
    return Pair(x, BarData(barDataSet).apply {
        // Bars sit one x unit apart, so a width of 0.25 leaves gaps between them.
        barWidth = 0.25f
    })
}

/**
 * The supplier is invoked once, and its label list and data are used together.
 */
fun initBarChart(barChart: BarChart, initData: () -> Pair<ArrayList<String>, BarData>) {
    val (x, barData) = initData()
    barChart.run {
        axisRight.isEnabled = false
        description.isEnabled = false
        setScaleEnabled(false)
        isDragEnabled = false
        setDrawBorders(false)

        // Before the data, whose assignment computes the padded x range.
        setFitBars(true)
        data = barData

        //设置图例(右上角显示那个)
        legend.run {
            isEnabled = true
            form = Legend.LegendForm.CIRCLE
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            verticalAlignment = Legend.LegendVerticalAlignment.TOP
            orientation = Legend.LegendOrientation.HORIZONTAL
            formSize = 10f
        }

        // 设置X轴
        val xAxis = xAxis
        xAxis.run {
            textSize = 11f
            textColor = com.evrovik.agile.R.color.text_base.colorRes()
            setDrawGridLines(false)
            // One label is requested per bar.
            labelCount = x.size
            position = XAxis.XAxisPosition.BOTTOM


            // The formatter receives the same label list, which lets it map each x position to the
            // label of its bar.
            valueFormatter = SprintWorkProgressWidgetItemDefinition.BarLabelValueFormatter(x)
        }

        // 设置Y轴
        val leftAxis = axisLeft
        leftAxis.run {
            textSize = 11f
            labelCount = 4

            // The axis starts at zero so that bar heights compare directly.
            axisMinimum = 0f

            setDrawGridLines(true)
            setDrawAxisLine(false)
            gridColor = com.evrovik.agile.R.color.divider_line.colorRes()
            // A granularity of 1 keeps y ticks on whole numbers, matching the integer counts.
            granularity = 1f
        }

        animateY(600)
        invalidate()
    }
}
