/*
 * Converts work item statistics and trends into charting data: one stacked bar per statistic, and
 * two filled line series for completed and total counts. Colours are parsed from hex strings, and
 * labels come from string resources.
 */
package com.evrovik.agile.model.data

import android.graphics.drawable.ColorDrawable
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.evrovik.agile.R
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.withAlpha

fun Collection<WorkItemStatistic>.toBarData(): BarData {
    val entries = mutableListOf<BarEntry>()
    // Each statistic becomes one bar at x equal to its position. Its three stack values are
    // pending, in progress and complete, in that order.
    forEachIndexed { index, workItemStatistic ->
        entries.add(
            BarEntry(
                index.toFloat(), floatArrayOf(
                    workItemStatistic.pendingCount.toFloat(), workItemStatistic.inProgressCount.toFloat(), workItemStatistic.completeCount.toFloat()
                ), workItemStatistic.name
            )
        )
    }
    val barDataSet = BarDataSet(entries, "")
    barDataSet.setDrawValues(false)
    // Colours match stack values by position, so this list must keep the pending, in-progress,
    // completed order.
    barDataSet.setColors(
        mutableListOf(
            "#6698FF".toColor().withAlpha(0.8f),
            "#ffcd5d".toColor(),
            "#73d879".toColor(),
        )
    )
    // Stack labels follow the same order as the values and colours above.
    barDataSet.stackLabels = arrayOf(
        stringRes(R.string.project_state_pending),
        stringRes(R.string.project_state_in_progress),
        stringRes(R.string.project_state_completed)
    )

    return BarData(barDataSet).apply {
        // Bars are one x unit apart, so a width of 0.7 leaves a 0.3 gap between neighbours.
        barWidth = 0.7f
    }
}

fun Collection<WorkItemTrend>.toLineData(): LineData {
    var doneData = map { it.completeCount }
    // The total for each point is complete plus incomplete. For example, 3 complete and 2
    // incomplete put the second line at 5 while the first sits at 3.
    val totalData = map { it.completeCount + it.incompleteCount }
    val dataSets = mutableListOf<ILineDataSet>()
    run {
        val entries = mutableListOf<Entry>()
        // Point x is the trend's index in the collection, so both series share the same x
        // positions.
        doneData.forEachIndexed { index, d ->
            entries.add(Entry(index.toFloat(), d.toFloat()))
        }
        val completedDataSet = LineDataSet(entries, stringRes(R.string.work_item_state_completed)).apply {
            circleRadius = 4f
            setCircleColor("#73d879".toColor())
            setDrawFilled(true)
            setDrawCircleHole(false)
            // Only this series sets its own fill drawable; the second series keeps the library's
            // default fill.
            fillDrawable = ColorDrawable("#73D897".toColor().withAlpha(0.7f))
            setDrawValues(false)
            color = "#73d879".toColor()
        }
        dataSets.add(completedDataSet)
    }

    run {
        val entries = mutableListOf<Entry>()
        totalData.forEachIndexed { index, d ->
            entries.add(Entry(index.toFloat(), d.toFloat()))
        }
        val incompleteDataSet = LineDataSet(entries, stringRes(R.string.work_item_state_incomplete)).apply {
            circleRadius = 4f
            setCircleColor("#6698FF".toColor())
            setDrawFilled(true)
            setDrawCircleHole(false)
            setDrawValues(false)
            color = "#6698FF".toColor()
        }
        dataSets.add(incompleteDataSet)
    }
    // The completed series is added first, followed by the total series.
    return LineData(dataSets)
}
