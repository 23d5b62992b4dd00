/*
 * Shows one overview widget's work item trend as a full-screen line chart. It uses the same flow
 * as the statistics screen: an OvTrendViewModel built from the shared overview view model and the
 * widgetId argument supplies a title and a list of trends. A null or empty list clears the chart
 * and shows the image, and any other list goes to initLineChart. Views are found by id after
 * inflating the layout, not through a binding. initLineChart zooms long series and labels the x
 * axis with a shortened form of each trend's date.
 */
package com.evrovik.agile.project.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemTrend
import com.evrovik.agile.model.data.toLineData
import com.evrovik.agile.project.components.overview.OverViewViewModel
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible

/**
 * A work item trend widget of the project overview, full screen: the overview's own content for
 * the widget (the overview view model is the one the overview page shared).
 */
class OverviewTrendFragment : Fragment() {

    private val args: OverviewTrendFragmentArgs by navArgs()

    private val viewModel by lazy {
        OvTrendViewModel(getSharedViewModel<OverViewViewModel>("OverViewViewModel")!!, args.widgetId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ov_trend, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up once per view creation and captured by the observer below.
        val lineChart = view.findViewById<LineChart>(R.id.line_chart)
        val image = view.findViewById<View>(R.id.image)
        view.findViewById<View>(R.id.close).setOnClickListener { findNavController().navigateUp() }
        // The title view is found again on each title change.
        viewModel.title.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.title).text = it }
        viewModel.trends.observe(viewLifecycleOwner) { trends ->
            if (trends.isNullOrEmpty()) {
                lineChart.clear()
                image.visible()
            } else {
                image.invisible()
                lineChart.initLineChart(trends)
            }
        }
    }
}

fun LineChart.initLineChart(trends: Collection<WorkItemTrend>) {

    // The trend count is read once and sets the zoom threshold, the label count and the highest
    // label index.
    trends.size.also { size ->
        isTouchEnabled = true
        axisRight.isEnabled = false
        description.isEnabled = false
        isScaleEnabled = false
        // Dragging is on while scaling is off, so the user can pan a zoomed series but cannot
        // change the zoom.
        isDragEnabled = true
        setDrawBorders(false)

        // Long series start zoomed in horizontally and can be dragged
        if (size > 24) {
            // Horizontal scale 6, vertical unchanged, so a series of 48 points shows about 8 at a
            // time; 24 or fewer points are shown whole.
            zoom(6f, 1f, 0f, 0f)
        }

        data = trends.toLineData()
        legend.apply {
            isEnabled = true
            form = Legend.LegendForm.CIRCLE
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            verticalAlignment = Legend.LegendVerticalAlignment.TOP
            orientation = Legend.LegendOrientation.HORIZONTAL
            formSize = 10f
        }
        xAxis.apply {
            textSize = 10f
            setDrawGridLines(false)
            // At most 6 labels, e.g. 4 trends give 4 labels and 30 trends give 6.
            labelCount = if (size > 6) 6 else size

            position = XAxis.XAxisPosition.BOTTOM
            // Drops the first five characters of each date; a date shorter than five characters
            // makes substring throw.
            val axisLabels = trends.map { it.date.substring(5) }
            valueFormatter = object : ValueFormatter() {
                override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                    // The index is the value truncated, e.g. 2.0 → 2. The index is
                    // capped at the last label.
                    val index = value.toInt()
                    return axisLabels[Math.min(index, size - 1)]
                }
            }
        }
        axisLeft.apply {
            textSize = 11f
            labelCount = 4
            axisMinimum = 0f
            setDrawGridLines(true)
            setDrawAxisLine(false)
            gridColor = colorRes(R.color.divider_line)
            granularity = 1f
        }

        // The line is drawn left to right over 600 ms before the redraw.
        animateX(600)
        invalidate()
    }
}
