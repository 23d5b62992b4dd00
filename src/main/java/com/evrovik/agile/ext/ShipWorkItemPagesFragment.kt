/*
 * Shows the work items linked to a ticket and lets a permitted user link more or detach them.
 * Items come from a TicketPageViewModel held in the parent fragment's store, and each workItems
 * emission redraws the count and the list. The add button fills an in-page dialog with two rows,
 * one to create a new work item and one to pick existing ones. Both paths, and newly created ids
 * seen in createWorkItemId, end in submitWorkItemRelation. A per-item menu offers detaching after
 * a confirmation, and a "true" permission argument gates both the add controls and that menu.
 */
package com.evrovik.agile.ext

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentShipWorkItemPageBinding
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.selectMultiWorkItem
import com.evrovik.agile.databinding.ItemAddRelationTypeBinding
import com.evrovik.base.model.data.Property
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.findCurrentDestination
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.dialog.ContainerTransformDialogFragment
import com.evrovik.base.widgets.dialog.DialogAction
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

class ShipWorkItemPagesFragment : Fragment() {

    /**
     * onCreateView returns this binding's root, so the layout comes from this property rather than
     * from the inflater parameter.
     */
    private val binding by FragmentViewBindingProperty(FragmentShipWorkItemPageBinding::class.java, null)

    internal val args: ShipWorkItemPagesFragmentArgs by navArgs()
    /**
     * Only the exact string "true" grants permission; a null, differently cased or other value
     * leaves the add controls hidden and item menus inert.
     */
    private val permission by lazy { "true" == args.permission }

    // Shared with the parent fragment, which owns the view model store
    internal val viewModel: TicketPageViewModel by lazy {
        // The factory runs only when the parent's store holds no TicketPageViewModel yet, so an
        // existing instance is reused whatever these args say.
        ViewModelProvider(requireParentFragment(), object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always builds TicketPageViewModel; the cast holds
            // because that is the only class requested here.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TicketPageViewModel(args.principalName, args.principalId, args.description) as T
        }).get(
            TicketPageViewModel::class.java
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = binding.recyclerView
        recyclerView.bind(viewModel, this)
        recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
        // With padding for the bottom system bar added, disabling clipping lets rows scroll under
        // that padding instead of being cut off above it.
        recyclerView.clipToPadding = false
        // The list stays in LOADING until workItems first emits and loadContent picks SUCCESS or
        // EMPTY.
        recyclerView.initLoadingState(LoadingState.LOADING)

        if (permission.not()) {
            hideAddButton()
        }

        binding.add.text = stringRes(R.string.add_work_item)
        binding.add.setOnClickListener {
            // The rows are rebuilt on each tap, so clearing first keeps repeated taps from
            // stacking duplicate rows.
            binding.addRelationBy.removeAllViews()
            // Order matters: the click handler treats index 0 as create and any other index as
            // link.
            arrayOf(
                SpannableStringBuilder().apply {
                    append(spaceTextSpan(dp(18)))
                    // An icon key missing from iconMap falls back to an empty glyph, leaving only
                    // the surrounding spacing.
                    append(iconSpan(it.context, iconMap["add"]?.unicode ?: "", colorRes(R.color.text_muted_2)))
                    append(spaceTextSpan(dp(5)))

                    append(stringRes(R.string.new_work_item))
                    append(" ")
                },
                SpannableStringBuilder().apply {
                    append(spaceTextSpan(dp(18)))
                    append(iconSpan(it.context, iconMap["connect"]?.unicode ?: "", colorRes(R.color.text_muted_2)))
                    append(spaceTextSpan(dp(5)))
                    append(stringRes(R.string.link_work_item))
                    append(" ")
                }
            ).forEachIndexed { i, item ->
                val itemBinding = ItemAddRelationTypeBinding.inflate(layoutInflater)
                val icon = itemBinding.icon
                // The icon view is unused because the glyph is already drawn inside the title
                // text.
                icon.gone()
                itemBinding.title.setText(item)
                itemBinding.root.setOnClickListener {
                    (findCurrentDestination())?.run {
                        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true).apply {
                            addListener(object : TransitionListenerAdapter() {
                                override fun onTransitionEnd(transition: Transition) {
                                    super.onTransitionEnd(transition)
                                    // Once: the destination keeps this transition for its later exits, after this page's view is gone.
                                    transition.removeListener(this)
                                    // The add dialog is closed only after the slide-out ends, so
                                    // it is already shut when the user comes back.
                                    binding.addDialog.close()
                                }
                            })
                        }
                        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                    }

                    if (i == 0) {
                        createWorkItem()
                    } else {
                        // The query lambda supplies candidates from the view model, and the chosen
                        // items are reduced to their ids and submitted as relations.
                        selectMultiWorkItem(findNavController(),
                            false,
                            { query -> viewModel.getTicketAttachSelectorWorkItems(query) },
                            { selected ->
                                viewModel.submitWorkItemRelation(selected.map { workItem -> workItem.workItem.id })
                            }
                        )
                    }
                }
                binding.addRelationBy.addView(itemBinding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(51)))
            }
            binding.addDialog.expand(dp(24).toFloat())
        }

        viewModel.workItems.observe(viewLifecycleOwner) {
            // The count uses the list size, so an empty list shows zero.
            binding.count.text = String.format(stringRes(R.string.work_item_count), it.size)
            loadContent(it)
        }

        viewModel.createWorkItemId.observe(viewLifecycleOwner) {
            // Each new id from the create flow is linked to the ticket through the same call used
            // for picked items.
            viewModel.submitWorkItemRelation(listOf(it ?: ""))
        }
        // Observed only to keep the attachments source active
        viewModel.attachments.observe(viewLifecycleOwner) {
        }
    }

    /**
     * All three add views are hidden, so neither the button nor the row container can be reached.
     */
    private fun hideAddButton() {
        binding.add.gone()
        binding.addDialog.gone()
        binding.addRelationBy.gone()
    }

    /**
     * A non-empty list replaces all rows; for example three items give three
     * TicketWorkItemDefinition rows after the clear. An empty list only switches the state to
     * EMPTY.
     */
    private fun loadContent(workItems: List<WorkItemWithProps>) {
        val recyclerView = binding.recyclerView
        if (workItems.isNotEmpty()) {
            recyclerView.data.clear()
            recyclerView.setLoadingState(LoadingState.SUCCESS)
            workItems.forEach {
                recyclerView.data.add(
                    TicketWorkItemDefinition(
                        it.workItem,
                        it.properties,
                        { v ->
                            if (permission) {
                                initItemMenu(it.workItem, it.properties, v)
                            }
                        }
                    ))
            }
        } else {
            recyclerView.setLoadingState(LoadingState.EMPTY)
        }
        recyclerView.notifyChanged()
    }

    /**
     * Delegates to the top-level createWorkItem with the title argument, and forwards the project
     * id, title and viewpoint it reports to the view model.
     */
    fun createWorkItem() {
        createWorkItem(
            args.title,
            findNavController()
        ) { projectId, title, viewpoint ->
            viewModel.createWorkItem(
                projectId,
                title, viewpoint
            )
        }
    }

    private fun initItemMenu(
        workItem: WorkItem,
        properties: List<Property>,
        itemView: View
    ) {
        // A fresh dialog is built on every call, showing this item and a single detach action.
        val dialog = TicketRelationPagerActionDialogFragment()
        dialog.pageItemDefinition = WorkItemItemDefinition(workItem, properties)
        dialog.actions =
            arrayListOf(
                DialogAction(
                    R.id.detach,
                    drawableRes(R.drawable.icon_delete_relation)?.also {
                        // Mutating first gives this drawable its own state, so the red tint does
                        // not spread to other users of the same resource.
                        it.mutate()
                        it.setTint(colorRes(R.color.red))
                    },
                    stringRes(R.string.detach)
                )
            )
        dialog.onActionListener = { actionId ->
            if (actionId == R.id.detach) {
                dialog.dismiss()
                dialog.alter(
                    stringRes(R.string.if_detach_relation)
                ) {
                    LoadingToast.show(dialog.context)
                    viewModel.detachWorkItemToTicket(workItem.id)
                }
            }
        }
        // itemView serves both to find the fragment that shows the dialog and as the view the
        // dialog is anchored to.
        dialog.show(
            itemView.findFragment(),
            itemView
        )

    }
}
