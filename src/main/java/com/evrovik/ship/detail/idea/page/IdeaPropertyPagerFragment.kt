/*
 * Shows an idea's properties as collapsible groups in one RecyclerView, hosted under a parent
 * IdeaDetailFragment. Both view models are scoped to that parent, and the pager's own view model
 * is built around the shared IdeaDetailViewModel. onViewCreated observes each group's live data
 * and passes every emission to setPropertyRecyclerViewGroup, which rebuilds that group's items as
 * a clickable title row followed by one item per property. The list shows LOADING until every
 * observed group has delivered its first value.
 */
package com.evrovik.ship.detail.idea.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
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
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.ship.detail.idea.IdeaDetailFragment
import com.evrovik.ship.detail.idea.IdeaDetailViewModel
import com.evrovik.ship.model.data.toBroadObject
import com.evrovik.ship.property.ideaPropertyItem
import com.evrovik.workload.WorkloadPropertyHelper
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.group.Group
import com.elnonia.ui.recyclerview.group.notifyGroupChangedNonFirst
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstObserveCompleted
import com.elnonia.ui.recyclerview.group.setGroupSortedBy
import com.elnonia.ui.recyclerview.setLoadingState

class IdeaPropertyPagerFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentPropertyPagerBinding::class.java, null)

    /**
     * Scoped to the parent IdeaDetailFragment, so this pager reads the same instance as the detail
     * screen; requireFindParentFragment ties this fragment to being nested under that parent.
     */
    private val ideaDetailViewModel by lazy {
        val owner = requireFindParentFragment(IdeaDetailFragment::class.java) as IdeaDetailFragment
        ViewModelProvider(owner).get(IdeaDetailViewModel::class.java)
    }
    private val viewModel by lazy {
        val owner = requireFindParentFragment(IdeaDetailFragment::class.java) as IdeaDetailFragment
        // A custom factory is needed because the pager view model takes the detail view model as
        // an argument; since the owner is the parent, get returns an existing instance if the
        // parent already holds one.
        ViewModelProvider(owner, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return IdeaPropertyPagerViewModel(ideaDetailViewModel) as T
            }
        }).get(IdeaPropertyPagerViewModel::class.java)
    }

    /**
     * Lazy, but first touched in onCreate, and it reads viewModel's permission and group id, so
     * both view models are created at that point too.
     */
    private val attachmentsHelper by lazy {
        AttachmentsHelper(
            ideaDetailViewModel.ideaId, Application.SHIP, Model.IDEA,
            requireFindParentFragment(IdeaDetailFragment::class.java) as IdeaDetailFragment,
            this,
            viewModel.attachmentPermission,
            viewModel.attachmentGroupId
        )
    }

    private val workloadHelper by lazy {
        WorkloadPropertyHelper(
            this,
            ideaDetailViewModel.ideaId,
            Application.SHIP,
            Model.IDEA,
            requireFindParentFragment(IdeaDetailFragment::class.java) as IdeaDetailFragment,
            viewModel.workloadPermission,
            viewModel.workloadGroupId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Touching the helper here creates it, and both view models, before any view is built.
        attachmentsHelper.initOnHostFragmentCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.recyclerView) {

            bind(viewModel, this@IdeaPropertyPagerFragment)
            clipToPadding = false
            layoutManager = PropertyLayoutManager(requireContext())
            addItemDecoration(BubbleItemDecoration())
            // With clipToPadding off, items scroll through this padding instead of being clipped
            // at it.
            setPadding(10.dp, 0.dp, 10.dp, 16.dp)
            // Stays in LOADING until the callback below switches it to SUCCESS.
            setLoadingState(LoadingState.LOADING)
        }
        // Keeps the permission live data active while the view exists
        viewModel.attachmentPermission.observe(viewLifecycleOwner) {}

        // This group is laid out as FLOW while all others use ROW; data!! throws if the group
        // emits null.
        viewModel.normalGroup.observe(binding.recyclerView, viewLifecycleOwner) { group, data ->
            setPropertyRecyclerViewGroup(group, data!!, PropertyLayoutType.FLOW)
        }

        attachmentsHelper.observe(binding.recyclerView, viewLifecycleOwner) {
            binding.recyclerView.notifyGroupChangedNonFirst()
        }

        // Each entry is a group paired with its data; the data is cast to PropertyWithGroup, so
        // any other type fails here with a ClassCastException.
        viewModel.propertyGroups.observe(binding.recyclerView, viewLifecycleOwner) { groups ->
            groups.forEach { (group, data) ->
                setPropertyRecyclerViewGroup(group, data as PropertyWithGroup, PropertyLayoutType.ROW)
            }
        }

        viewModel.alterationGroup.observe(binding.recyclerView, viewLifecycleOwner) { group, data ->
            setPropertyRecyclerViewGroup(group, data, PropertyLayoutType.ROW)
        }

        viewModel.reviewGroup.observe(binding.recyclerView, viewLifecycleOwner) { group, data ->
            setPropertyRecyclerViewGroup(group, data, PropertyLayoutType.ROW)
        }

        viewModel.insight.observe(binding.recyclerView, viewLifecycleOwner) { group, data ->
            setPropertyRecyclerViewGroup(group, data!!, PropertyLayoutType.ROW)
        }

        // ideaWithProps must already hold a value when the view is created, otherwise value!!
        // throws.
        workloadHelper.observe(binding.recyclerView, viewLifecycleOwner, ideaDetailViewModel.ideaWithProps.value!!.toBroadObject(), "") {
            binding.recyclerView.notifyGroupChangedNonFirst()
        }

        viewModel.basicGroup.observe(binding.recyclerView, viewLifecycleOwner) { group, data ->
            setPropertyRecyclerViewGroup(group, data, PropertyLayoutType.ROW)
        }

        // Applies the view model's ordering of groups; a null emission throws at it!!.
        viewModel.groupSortedBy.observe(viewLifecycleOwner) {
            binding.recyclerView.setGroupSortedBy(it!!)
        }

        with(binding.recyclerView) {
            // Runs once every observed group has delivered its first value.
            setAllGroupsFirstObserveCompleted {
                setLoadingState(LoadingState.SUCCESS)
            }
        }
    }

    private fun setPropertyRecyclerViewGroup(
        recyclerViewGroup: Group,
        propertyWithGroup: PropertyWithGroup,
        layoutType: PropertyLayoutType
    ) {
        recyclerViewGroup.setFirstItemAsTitle()
        val list = recyclerViewGroup.data
        // Clearing first makes each emission replace the group's items instead of appending, and
        // keeps the title at index 0, which is the item setFirstItemAsTitle treats as the title.
        list.clear()
        list.add(
            PropertyTitleTypeItemDefinition(propertyWithGroup.title) {
                recyclerViewGroup.openOrClose()
                binding.recyclerView.notifyGroupChangedNonFirst()
            }
        )
        // Falls back to an empty product id while the idea has not loaded.
        val productId = ideaDetailViewModel.ideaWithProps.value?.idea?.productId ?: ""
        list.addAll(
            propertyWithGroup.properties.map {
                ideaPropertyItem(
                    productId, it, binding.recyclerView, viewLifecycleOwner, layoutType
                )
            }
        )
        // The list was changed in place, so the RecyclerView has to be told to redraw.
        binding.recyclerView.notifyGroupChangedNonFirst()
    }

}
