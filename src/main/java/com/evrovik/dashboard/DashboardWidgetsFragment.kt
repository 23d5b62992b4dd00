/*
 * Shares DashboardFragment's view model, so it must be a child of a DashboardFragment; the getter
 * casts the parent each time it is read. The list is stacked over a centred empty text in a
 * FrameLayout. widgets decides whether the empty text shows, and only widgetsContent fills the
 * list.
 */
package com.evrovik.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * The page of DashboardFragment: its dashboard's widgets, each drawn by the renderer its type picks,
 * or the empty state of a dashboard without widgets.
 */
class DashboardWidgetsFragment : Fragment() {

    private val viewModel: DashboardViewModel
        get() = (requireParentFragment() as DashboardFragment).viewModel

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            recyclerView = RecyclerView(context)
            emptyView = TextView(context).apply {
                text = stringRes(R.string.dashboard_no_widgets)
            }
            addView(recyclerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(emptyView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.bind(viewModel, this)
        // The widget list itself tells an empty dashboard apart from one still loading its contents.
        viewModel.widgets.observe(viewLifecycleOwner) { widgets ->
            if (widgets.isEmpty()) {
                emptyView.visible()
                // The list is cleared here too, so rows from earlier contents do not stay under
                // the empty text.
                recyclerView.data.clear()
                recyclerView.notifyChanged()
            } else emptyView.gone()
        }
        // The destructuring takes the first component of the emitted value.
        viewModel.widgetsContent.observe(viewLifecycleOwner) { (contents) ->
            recyclerView.data.clear()
            // A null map gives an empty list. Rows follow the map's iteration order, and contents
            // for which widgetItemDefinition returns null are left out.
            recyclerView.data.addAll(contents.orEmpty().values.mapNotNull { widgetItemDefinition(it) })
            recyclerView.notifyChanged()
        }
    }
}
