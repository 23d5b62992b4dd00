/*
 * Shows one overview widget's work item statistics as a full-screen bar chart. The data comes from
 * the view model shared with the overview page. The fragment wraps that shared view model and the
 * widgetId navigation argument in an OvStatisticsViewModel, then observes its title and
 * statistics. A null or empty list clears the chart and shows the image in its place. Any other
 * list hides the image and is handed to initBarChart, which styles the chart and loads the bars.
 */
package com.evrovik.agile.project.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemStatistic
import com.evrovik.agile.model.data.toBarData
import com.evrovik.agile.databinding.FragmentOvStatisticsBinding
import com.evrovik.agile.project.components.overview.BarLabelValueFormatter
import com.evrovik.agile.project.components.overview.OverViewViewModel
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible

/**
 * A work item statistics widget of the project overview, full screen: the overview's own content
 * for the widget (the overview view model is the one the overview page shared).
 */
class OverviewStatisticsFragment : Fragment() {

    /**
     * onCreateView returns this binding's root, so the layout comes from this property and the
     * inflater passed to onCreateView is not used.
     */
    private val binding by FragmentViewBindingProperty(FragmentOvStatisticsBinding::class.java, null)
    private val args: OverviewStatisticsFragmentArgs by navArgs()

    /**
     * Created on first access, which is in onViewCreated, so the navigation arguments and shared
     * view model are read only then; the !! throws if no view model is found under the
     * "OverViewViewModel" key.
     */
    private val viewModel by lazy {
        OvStatisticsViewModel(getSharedViewModel<OverViewViewModel>("OverViewViewModel")!!, args.widgetId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.close.setOnClickListener { findNavController().navigateUp() }
        viewModel.title.observe(viewLifecycleOwner) { binding.title.text = it }
        // A null list and an empty list are treated alike; clear() removes any bars drawn from an
        // earlier list so they do not stay behind the image.
        viewModel.statistics.observe(viewLifecycleOwner) { statistics ->
            if (statistics.isNullOrEmpty()) {
                binding.barChart.clear()
                binding.image.visible()
            } else {
                binding.image.invisible()
                binding.barChart.initBarChart(statistics)
            }
        }
    }
}

/**
 * Each new list reapplies every setting and replaces the data, so repeated calls on the same chart
 * give the same result as a first call; the chart cannot be zoomed or dragged.
 */
fun BarChart.initBarChart(statistics: Collection<WorkItemStatistic>) {

    axisRight.isEnabled = false
    description.isEnabled = false
    isScaleEnabled = false
    isDragEnabled = false
    setDrawBorders(false)

    // Pads the x range so the first and last bars are not cut in half. Set before the data, whose
    // assignment computes the range.
    fitBars = true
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
        // One x label per bar, e.g. 3 statistics give 3 labels, named in the same order as the
        // statistics by the formatter built below.
        labelCount = statistics.size

        position = XAxis.XAxisPosition.BOTTOM
        valueFormatter = BarLabelValueFormatter(statistics.map { it.name })
    }
    axisLeft.apply {
        textSize = 11f
        labelCount = 4
        // Bars rise from zero rather than from the smallest value.
        axisMinimum = 0f
        setDrawGridLines(true)
        setDrawAxisLine(false)
        gridColor = colorRes(R.color.divider_line)
        // The step between left-axis labels is at least 1, so a small maximum does not produce
        // fractional ticks.
        granularity = 1f
    }
    // The bars grow upward over 600 ms, and invalidate() redraws with the new settings.
    animateY(600)
    invalidate()
}
