/*
 * Shows two collapsible work-item sections in one recycler view, fed by the activity-scoped
 * DashboardAgileViewModel. onViewCreated binds the list to the view model, turns on its loading
 * state, adds the 'my' group before the 'recent' group and then observes both LiveData streams.
 * Each emission rebuilds that group's title and items and calls notifyChanged, and the first
 * emission from either stream sets the loading state to SUCCESS.
 */
package com.evrovik.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.ItemGroup
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.data.LoadingState

class DashboardAgileFragment: Fragment() {
    private val binding by lazy { PageRecyclerViewBinding.inflate(layoutInflater) }
    private val viewModel by activityViewModels<DashboardAgileViewModel>()
    /**
     * Both groups live as long as the fragment, and the order they are added to itemGroups in
     * onViewCreated decides which section comes first.
     */
    private val myWorkItemsGroup = ItemGroup(listOf<ItemDefinition>())
    private val recentWorkItemsGroup = ItemGroup(listOf<ItemDefinition>())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = binding.recyclerView
        recyclerView.bind(viewModel, this)
        recyclerView.initLoadingState()
        val groups = recyclerView.data.itemGroups
        groups.add(myWorkItemsGroup)
        groups.add(recentWorkItemsGroup)

        // Observing with viewLifecycleOwner ties each subscription to the view, so callbacks stop
        // once the view is destroyed.
        viewModel.myWorkItems.observe(viewLifecycleOwner, Observer {
            setMyWorkItems(it)
        })

        viewModel.recentWorkItems.observe(viewLifecycleOwner, Observer {
            setRecentWorkItems(it)
        })
    }

    private fun setMyWorkItems(workItems: List<WorkItemWithProps>) {
        val recyclerView = binding.recyclerView
        recyclerView.setLoadingState(LoadingState.SUCCESS)
        // A new title view model is made on each emission, and its click handler calls openOrClose
        // on the group and then notifyChanged so the list is redrawn.
        myWorkItemsGroup.setTitle(MyWorkItemsTitleViewModel().apply { setOnClick {
            myWorkItemsGroup.openOrClose()
            recyclerView.notifyChanged()
        } })
        // Only the first 20 items are shown: a list of 35 gives 20 rows, a list of 5 gives all 5,
        // and an empty list leaves the group with no items.
        myWorkItemsGroup.setItems(workItems.take(20).map {
            return@map DashboardMyWorkItemItemDefinition(it.workItem, it.properties)
        })
        recyclerView.notifyChanged()
    }

    private fun setRecentWorkItems(workItems: List<WorkItemWithProps>) {
        val recyclerView = binding.recyclerView
        recyclerView.setLoadingState(LoadingState.SUCCESS)
        recentWorkItemsGroup.setTitle(RecentItemsTitleViewModel().apply { setOnClick {
            recentWorkItemsGroup.openOrClose()
            recyclerView.notifyChanged()
        } })
        // Unlike the 'my' group, this list is not capped, so every recent item becomes a row.
        recentWorkItemsGroup.setItems(workItems.map {
            return@map DashboardMyWorkItemItemDefinition(it.workItem, it.properties)
        })
        recyclerView.notifyChanged()
    }
}
