package com.evrovik.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.init
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * Every item of one widget (the widget card shows only five), reached from the widget's "all"
 * link with DashboardAllItemsFragmentArgs(widgetId). Subclasses turn the widget's content into
 * the subtitle and the rows.
 */
abstract class DashboardAllItemsFragment : Fragment() {

    private val args by lazy { DashboardAllItemsFragmentArgs.fromBundle(requireArguments()) }

    private val viewModel by lazy {
        DashboardAllItemsViewModel(args.widgetId, getSharedViewModel<DashboardViewModel>(DashboardFragment::class)!!)
    }

    // The links page has no count line.
    open fun subtitle(widgetContent: WidgetContent): CharSequence = ""

    abstract fun items(widgetContent: WidgetContent): List<ItemDefinition>

    private lateinit var title: Toolbar
    private lateinit var subtitle: TextView
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // A toolbar below the status bar: back, and the widget's name as its title.
            title = Toolbar(context).also { addView(it); it.init(); it.applySystemBars(EdgeToEdge.MARGIN_TOP) }
            subtitle = TextView(context).also { it.setPadding(dp(16), 0, dp(16), 0); addView(it) }
            recyclerView = RecyclerView(context).also {
                addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The widget card's transition name, so the card grows into this page.
        view.transitionName = args.widgetId
        recyclerView.bind(viewModel, this)
        viewModel.content.observe(viewLifecycleOwner) { content ->
            content ?: return@observe
            title.title = content.widget.name
            subtitle.text = subtitle(content)
            recyclerView.data.clear()
            recyclerView.data.addAll(items(content))
            recyclerView.notifyChanged()
        }
    }
}
