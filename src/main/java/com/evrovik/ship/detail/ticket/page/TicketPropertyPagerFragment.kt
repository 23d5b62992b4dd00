/*
 * Shows a ticket's properties as collapsible groups in one RecyclerView. It reuses the parent
 * TicketDetailFragment's TicketDetailViewModel and builds its own TicketPropertyViewModel from it.
 * The attachment and workload helpers also use the parent fragment as their store owner, and each
 * takes a group id from the local view model. onViewCreated binds the list and starts one observer
 * per group: normal, attachments, custom, workload, source and basic. It also applies the group
 * order and leaves the loading state once every group has reported for the first time.
 * setRecyclerViewGroup rebuilds a single group as a clickable title row followed by one item per
 * property.
 */
package com.evrovik.ship.detail.ticket.page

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
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import com.evrovik.ship.detail.ticket.TicketDetailViewModel
import com.evrovik.ship.model.data.toBroadObject
import com.evrovik.ship.property.ticketPropertyItem
import com.evrovik.workload.WorkloadPropertyHelper
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.group.Group
import com.elnonia.ui.recyclerview.group.notifyGroupChanged
import com.elnonia.ui.recyclerview.group.notifyGroupChangedNonFirst
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstObserveCompleted
import com.elnonia.ui.recyclerview.group.setGroupSortedBy
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.setLoadingState

class TicketPropertyPagerFragment : Fragment() {

    private val binding: FragmentPropertyPagerBinding by FragmentViewBindingProperty(
        FragmentPropertyPagerBinding::class.java,
        null
    )

    /**
     * Scoping the provider to the parent TicketDetailFragment returns the same instance the parent
     * holds. The first access therefore needs this fragment to sit under a TicketDetailFragment.
     */
    private val ticketDetailViewModel: TicketDetailViewModel by lazy {
        ViewModelProvider(
            requireFindParentFragment(TicketDetailFragment::class.java) as TicketDetailFragment
        ).get(TicketDetailViewModel::class.java)
    }

    /**
     * The factory ignores modelClass and always builds a TicketPropertyViewModel around the shared
     * detail view model. The provider caches the result in this fragment's store, so later calls
     * get the same instance.
     */
    private val viewModel: TicketPropertyViewModel by lazy {
        val creator = { TicketPropertyViewModel(ticketDetailViewModel) }
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = creator() as T
        }).get(TicketPropertyViewModel::class.java)
    }

    /**
     * Storing attachment state under the parent fragment while passing this fragment as host
     * separates where the state lives from where the UI is shown. The group id links its items to
     * the view model's attachment group.
     */
    private val attachmentsHelper: AttachmentsHelper by lazy {
        AttachmentsHelper(
            foreignKey = ticketDetailViewModel.ticketId,
            application = Application.SHIP,
            model = Model.TICKET,
            viewModelStoreOwner = requireFindParentFragment(TicketDetailFragment::class.java) as TicketDetailFragment,
            hostFragment = this,
            groupId = viewModel.attachmentGroupId,
        )
    }

    /**
     * Built on the same pattern as attachmentsHelper, with the workload permission and group id
     * read from the local view model.
     */
    private val workloadHelper: WorkloadPropertyHelper by lazy {
        WorkloadPropertyHelper(
            fragment = this,
            objectId = ticketDetailViewModel.ticketId,
            application = Application.SHIP,
            model = Model.TICKET,
            owner = requireFindParentFragment(TicketDetailFragment::class.java) as TicketDetailFragment,
            workloadPermission = viewModel.workloadPermission,
            groupId = viewModel.workloadGroupId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling this in onCreate forces both lazy view models to be created before any view
        // exists.
        attachmentsHelper.initOnHostFragmentCreate()
    }

    /**
     * The view comes straight from the binding delegate, so the inflater and container are not
     * used.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //初始化recyclerView
        binding.recyclerView.run {
            // Binding to the view model comes first because each group observer below attaches to
            // this RecyclerView.
            bind(viewModel, this@TicketPropertyPagerFragment)
            layoutManager = PropertyLayoutManager(context)
            clipToPadding = false
            addItemDecoration(BubbleItemDecoration())
            // The list stays in the loading state until the callback registered at the end of this
            // method fires.
            initLoadingState(LoadingState.LOADING)
        }

        // 普通属性组
        viewModel.normalGroup.observe(
            binding.recyclerView,
            viewLifecycleOwner
        ) { group, propertyGroup ->
            setRecyclerViewGroup(group, propertyGroup!!, PropertyLayoutType.FLOW)
        }

        // 附件
        attachmentsHelper.observe(
            binding.recyclerView,
            viewLifecycleOwner
        ) { _ ->
            binding.recyclerView.notifyGroupChangedNonFirst()
        }

        // 自定义属性组
        viewModel.propertyGroups.observe(
            binding.recyclerView,
            viewLifecycleOwner
        ){ groups->
            groups.forEach { (group, data) ->
                setRecyclerViewGroup(group, data as PropertyWithGroup, PropertyLayoutType.ROW)
            }
        }

        // 工作量
        workloadHelper.observe(binding.recyclerView, viewLifecycleOwner, ticketDetailViewModel.ticketWithProps.value!!.toBroadObject(), "") { _ ->
            binding.recyclerView.notifyGroupChangedNonFirst()
        }

        // 来源
        viewModel.sourceGroup.observe(
            binding.recyclerView,
            viewLifecycleOwner
        ) { group, propertyGroup ->
            setRecyclerViewGroup(group, propertyGroup!!, PropertyLayoutType.ROW)
        }

        // 基础信息
        viewModel.basicGroup.observe(
            binding.recyclerView,
            viewLifecycleOwner
        ) { group, propertyGroup ->
            setRecyclerViewGroup(group, propertyGroup!!, PropertyLayoutType.ROW)
        }

        // 分组排序
        viewModel.groupSortedBy.observe(
            viewLifecycleOwner
        ) { groupSortedBy ->
            binding.recyclerView.setGroupSortedBy(groupSortedBy!!)
        }

        // 所有分组首次加载完成后显示内容
        binding.recyclerView.apply {
            // This runs once every observed group has finished its first delivery. Only then is
            // the content shown and the whole list refreshed, which keeps partial groups from
            // flashing on screen.
            setAllGroupsFirstObserveCompleted {
                setLoadingState(LoadingState.SUCCESS)
                notifyGroupChanged()
            }
        }
    }

    /**
     * Each group is rebuilt from scratch, with the title row at index 0 and the properties after
     * it in source order. The layout type decides flow or row arrangement for the property items.
     */
    private fun setRecyclerViewGroup(
        recyclerViewGroup: Group,
        propertyGroup: PropertyWithGroup,
        layoutType: PropertyLayoutType,
    ) {
        // The first item is marked as the title, so the row added below acts as the header that
        // opens and closes the group.
        recyclerViewGroup.setFirstItemAsTitle()
        recyclerViewGroup.data.run {
            // Clearing first makes a repeated emission replace the group's items instead of
            // appending to them.
            clear()
            add(
                PropertyTitleTypeItemDefinition(
                    title = propertyGroup.title,
                    itemClick = {
                        recyclerViewGroup.openOrClose()
                        binding.recyclerView.notifyGroupChanged()
                    }
                )
            )
            propertyGroup.properties.forEach {
                // If the ticket or its value is missing, an empty string is passed as the default
                // product id. The value is read again for each property.
                val defaultProductId = ticketDetailViewModel.ticketWithProps.value?.ticket?.productId ?: ""
                add(ticketPropertyItem(defaultProductId, it, binding.recyclerView, viewLifecycleOwner, layoutType))
            }
        }
        // The RecyclerView is refreshed after every rebuild so the new items appear.
        binding.recyclerView.notifyGroupChangedNonFirst()
    }

}
