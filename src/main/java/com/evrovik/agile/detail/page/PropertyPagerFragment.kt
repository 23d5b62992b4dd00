/*
 * Shows a work item's properties as collapsible, titled groups in a RecyclerView on the work item
 * detail screen. Both view models are scoped to the parent WorkItemDetailFragment, and
 * PropertyPagerViewModel is built around the parent's WorkItemDetailViewModel, so they share work
 * item data. The attachment and workload helpers are built lazily from these view models.
 * onViewCreated configures the list, then subscribes to each group source, and
 * setRecyclerViewGroup rebuilds a group into a title row followed by property rows.
 * workItemWithProps must already hold a value when the view is created, because it is read with
 * !!.
 */
package com.evrovik.agile.detail.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.data.WorkItemParent
import com.evrovik.agile.model.data.get
import com.evrovik.agile.model.data.toBroadObject
import com.evrovik.agile.property.workItemPropertyItem
import com.evrovik.base.components.attachment.AttachmentsHelper
import com.evrovik.base.databinding.FragmentPropertyPagerBinding
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.property.PropertyLayoutManager
import com.evrovik.base.property.PropertyLayoutType
import com.evrovik.base.property.PropertyTitleTypeItemDefinition
import com.evrovik.base.property.PropertyWithGroup
import com.evrovik.base.recyclerview.BubbleItemDecoration
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.workload.WorkloadPropertyHelper
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.group.Group
import com.elnonia.ui.recyclerview.group.notifyGroupChangedNonFirst
import com.elnonia.ui.recyclerview.group.setGroupSortedBy
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstObserveCompleted
import com.elnonia.ui.recyclerview.initLoadingState

class PropertyPagerFragment: Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentPropertyPagerBinding::class.java, null)
    /**
     * Scoped to the parent fragment, so this is the same instance WorkItemDetailFragment uses.
     */
    private val detailViewModel by lazy {
        ViewModelProvider(requireFindParentFragment<WorkItemDetailFragment>())[WorkItemDetailViewModel::class.java]
    }
    /**
     * Building this helper reads viewModel, so its first access also creates
     * PropertyPagerViewModel.
     */
    private val attachmentsHelper by lazy {
        AttachmentsHelper(
            detailViewModel.workItemId,
            Application.AGILE,
            Model.WORK_ITEM,
            requireFindParentFragment<WorkItemDetailFragment>(),
            this,
            viewModel.attachmentPermission,
            viewModel.attachmentGroupId
        )
    }

    private val workloadHelper by lazy {
        WorkloadPropertyHelper(
            this,
            detailViewModel.workItemId,
            Application.AGILE,
            Model.WORK_ITEM,
            requireFindParentFragment<WorkItemDetailFragment>(),
            viewModel.workloadPermission,
            viewModel.workloadGroupId
        )
    }

    /**
     * The factory ignores modelClass and always returns PropertyPagerViewModel. The instance is
     * stored with the parent fragment, so it lives as long as the parent and not just this page.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            requireFindParentFragment<WorkItemDetailFragment>(),
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = PropertyPagerViewModel(detailViewModel) as T
            }
        )[PropertyPagerViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the first access of attachmentsHelper, so the helper and the pager view model
        // are constructed here, before any view exists.
        attachmentsHelper.initOnHostFragmentCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            addItemDecoration(BubbleItemDecoration())
            layoutManager = PropertyLayoutManager(context)
            bind(viewModel, this@PropertyPagerFragment)
            // The list shows a loading state until the groups are filled.
            initLoadingState(LoadingState.LOADING)
        }
        viewModel.let {
            // Keeps the permission LiveData active.
            it.attachmentPermission.observe(viewLifecycleOwner) { }
            // Only this group uses the FLOW layout; the others use ROW. A null item throws through
            // item!!.
            it.normalGroup.observe(binding.recyclerView, viewLifecycleOwner) { group,  item ->
                setRecyclerViewGroup(group, item!!, PropertyLayoutType.FLOW)
            }
            // A change reported by a helper refreshes every group except the first.
            attachmentsHelper.observe(binding.recyclerView, viewLifecycleOwner) {
                binding.recyclerView.notifyGroupChangedNonFirst()
            }
            // Each emission is a list of group/item pairs, and every item is cast to
            // PropertyWithGroup.
            it.propertyGroups.observe(binding.recyclerView, viewLifecycleOwner) { multiGroupItems ->
                multiGroupItems.forEach { (group, item) ->
                    setRecyclerViewGroup(group, item as PropertyWithGroup, PropertyLayoutType.ROW)
                }
            }
            it.phaseGroup.observe(binding.recyclerView, viewLifecycleOwner) { group,  item ->
                setRecyclerViewGroup(group, item, PropertyLayoutType.ROW)
            }
            it.sprintGroup.observe(binding.recyclerView, viewLifecycleOwner) { group,  item ->
                setRecyclerViewGroup(group, item, PropertyLayoutType.ROW)
            }
            it.publishGroup.observe(binding.recyclerView, viewLifecycleOwner) { group,  item ->
                setRecyclerViewGroup(group, item, PropertyLayoutType.ROW)
            }
            // The work item and its childIds are read once at this point, with an empty string
            // when childIds is null. Later changes to workItemWithProps do not reach this helper.
            workloadHelper.observe(binding.recyclerView, viewLifecycleOwner,
                detailViewModel.workItemWithProps.value!!.toBroadObject(), detailViewModel.workItemWithProps.value!!.workItem.childIds ?: ""
            ) {
                binding.recyclerView.notifyGroupChangedNonFirst()
            }
            it.basicGroup.observe(binding.recyclerView, viewLifecycleOwner) { group,  item ->
                setRecyclerViewGroup(group, item, PropertyLayoutType.ROW)
            }
            // A new sort order reorders the groups, then they are refreshed.
            it.groupSortedBy.observe(viewLifecycleOwner) { sortedBy ->
                binding.recyclerView.setGroupSortedBy(sortedBy)
                binding.recyclerView.notifyGroupChangedNonFirst()
            }
            binding.recyclerView.apply {
                // The callback redraws the whole adapter. If no adapter is set, nothing is
                // notified.
                setAllGroupsFirstObserveCompleted(true) {
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Replaces the group's contents on each call rather than appending. For example, a group with
     * 3 properties ends up with 4 items: the title row and 3 property rows.
     */
    private fun setRecyclerViewGroup(recyclerViewGroup: Group, propertyWithGroup: PropertyWithGroup, layoutType: PropertyLayoutType) {
        recyclerViewGroup.setFirstItemAsTitle()
        val data = recyclerViewGroup.data
        data.clear()
        // Clicking the title flips isExpanded and refreshes the list so the rows show or hide.
        data.add(PropertyTitleTypeItemDefinition(propertyWithGroup.title, itemClick = {
            recyclerViewGroup.isExpanded = !recyclerViewGroup.isExpanded
            binding.recyclerView.notifyGroupChangedNonFirst()
        }))
        propertyWithGroup.properties.forEach {
            // The project id falls back to an empty string when no work item is loaded.
            data.add(workItemPropertyItem(detailViewModel.workItemWithProps.value?.workItem?.projectId ?: "", it, binding.recyclerView, viewLifecycleOwner, layoutType).apply {
                if (it.rawKey == "phase") {

                    // The parsed parent is cached in parsedValue on the property. A missing
                    // property or value leaves parent null.
                    val parentProperty = detailViewModel.workItemWithProps.value!!.get("parent")
                    val parent = parentProperty?.value?.let { value ->
                        parentProperty.parseValue(value, WorkItemParent::class)
                            .also { parsed -> parentProperty.parsedValue = parsed } as? WorkItemParent
                    }

                    // The phase row is clickable only when permission is exactly true and the work
                    // item has no parent. A null permission gives false, and so does permission
                    // true with a parent set.
                    this.clickable = if (it.permission == true && parent == null) {
                        true
                    } else {
                        false
                    }
                }
            })
        }
        // Refreshes the list once the rebuilt group is complete.
        binding.recyclerView.notifyGroupChangedNonFirst()
    }

}
