/*
 * Shows one work item's related tickets as a page nested in a parent fragment, backed by a view
 * model that the parent scopes. onViewCreated binds the list and wires the add button, which fills
 * the addRelationBy container with a create row and a relation row. It then observes three
 * view-model streams. tickets redraws the count and the list, toCreateEvent opens ticket creation,
 * and finishEvent clears the loading toast. onStart calls refresh, and the work item id must be in
 * the arguments before viewModel is first read.
 */
package com.evrovik.ship.ext

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.findCurrentDestination
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.dialog.DialogAction
import com.evrovik.base.widgets.dialog.ItemDefinitionActionDialogFragment
import com.evrovik.ship.R
import com.evrovik.ship.databinding.FragmentWorkItemShipPagerBinding
import com.evrovik.ship.databinding.LayoutAddTicketRelationBinding
import com.evrovik.ship.item.TicketItemDefinition
import com.evrovik.ship.model.data.TicketWithProps
import com.evrovik.ship.product.CreateTicketAdapter
import com.evrovik.ship.product.createTicket
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

class WorkItemTicketsPagerFragment : Fragment() {

    /**
     * Read lazily from the arguments. A missing id throws a plain Exception on first access, which
     * also happens when viewModel is first built, because its factory reads this value.
     */
    val workItemId: String by lazy {
        arguments?.getString(ARGUMENT_WORK_ITEM_ID) ?: throw Exception()
    }

    // Shared with the parent fragment so sibling pages use the same model
    val viewModel: WorkItemTicketsViewModel by lazy {
        // The provider is scoped to requireParentFragment, which throws if this fragment is not
        // nested. The factory runs only when the parent holds no WorkItemTicketsViewModel yet, so
        // a later page gets the existing instance and its own workItemId goes unused there.
        ViewModelProvider(
            this.requireParentFragment(),
            object : ViewModelProvider.Factory {
                // The cast holds only because this provider is asked for WorkItemTicketsViewModel
                // alone, and the factory ignores modelClass.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    WorkItemTicketsViewModel(workItemId) as T
            }
        )[WorkItemTicketsViewModel::class.java]
    }

    private val binding: FragmentWorkItemShipPagerBinding by FragmentViewBindingProperty(
        FragmentWorkItemShipPagerBinding::class.java,
        null
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            recyclerView.bind(viewModel, this@WorkItemTicketsPagerFragment)
            // The list shows LOADING until the first tickets value reaches the observer below and
            // swaps it for EMPTY or SUCCESS.
            recyclerView.initLoadingState(LoadingState.LOADING)

            add.text = stringRes(R.string.add_ticket)
            add.setOnClickListener {
                // Each tap adds two fresh rows, so clearing first keeps repeated taps from
                // stacking duplicates.
                addRelationBy.removeAllViews()

                addRelationBy.addView(
                    LayoutAddTicketRelationBinding.inflate(layoutInflater)
                        .apply {
                            // The title is an 18dp gap, the "add" glyph tinted text_muted_2, a 5dp
                            // gap, then the label. A key missing from iconMap leaves the glyph
                            // text empty, but the gaps stay.
                            title.text = SpannableStringBuilder().apply {
                                append(spaceTextSpan(dp(18)))
                                append(
                                    iconSpan(
                                        addRelationBy.context,
                                        iconMap["add"]?.unicode ?: "",
                                        colorRes(R.color.text_muted_2)
                                    )
                                )
                                append(spaceTextSpan(dp(5)))
                                append(stringRes(R.string.create))
                            }
                            root.setOnClickListener {
                                // The toast shown here is dismissed by the toCreateEvent observer,
                                // which runs once the view model emits.
                                LoadingToast.show(addRelationBy.context)
                                viewModel.prepareToCreateTicket()
                                addDialog.close()
                            }
                        }.root,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dp(51)
                    )
                )

                addRelationBy.addView(
                    LayoutAddTicketRelationBinding.inflate(layoutInflater)
                        .apply {
                            // This row uses the same layout as the create row, with the "connect"
                            // glyph and the relation label.
                            title.text = SpannableStringBuilder().apply {
                                append(spaceTextSpan(dp(18)))
                                append(
                                    iconSpan(
                                        addRelationBy.context,
                                        iconMap["connect"]?.unicode ?: "",
                                        colorRes(R.color.text_muted_2)
                                    )
                                )
                                append(spaceTextSpan(dp(5)))
                                append(stringRes(R.string.relation))
                            }
                            root.setOnClickListener {
                                // This row only closes the panel. It starts no further action.
                                addDialog.close()
                            }
                        }.root,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dp(51)
                    )
                )

                // The panel opens only after both rows are in place, with 24dp passed as a float.
                addDialog.expand(dp(24).toFloat())
            }

            // Each emission rebuilds the whole list. For example, three tickets format the count
            // with 3, set SUCCESS, and replace the data with three rows. Each row's click opens
            // showItemActionMenu for its own ticket, and notifyChanged then redraws.
            viewModel.tickets.observe(viewLifecycleOwner) { tickets ->
                binding.count.text = String.format(
                    stringRes(R.string.work_item_tickets_count),
                    tickets.size
                )
                if (tickets.isEmpty()) {
                    recyclerView.setLoadingState(LoadingState.EMPTY)
                } else {
                    recyclerView.setLoadingState(LoadingState.SUCCESS)
                }
                recyclerView.getData().clear()
                recyclerView.getData().addAll(
                    tickets.map { ticketWithProps ->
                        TicketItemDefinition(ticketWithProps) { view ->
                            showItemActionMenu(ticketWithProps, view)
                        }
                    }
                )
                recyclerView.notifyChanged()
            }

            viewModel.toCreateEvent
                .observe(viewLifecycleOwner) {
                    // Dismissing before the null check means a null event still clears the toast
                    // that the create row started.
                    LoadingToast.dismiss(context)
                    it ?: return@observe
                    (findCurrentDestination(this@WorkItemTicketsPagerFragment))?.apply {
                        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                    }
                    // The adapter carries the event's id and name plus the view model's location.
                    // Its callback passes the created map to createAndRelation.
                    createTicket(findNavController(),
                        CreateTicketAdapter(
                            it.id,
                            it.name,
                            viewModel.location,
                            { map ->
                                viewModel.createAndRelation(map)
                            }
                        )
                    )
                }

            viewModel.finishEvent.observe(viewLifecycleOwner, Observer {
                // This observer does nothing but dismiss the toast, which also covers the one
                // shown by the detach action.
                LoadingToast.dismiss(context)
            })
        }
    }

    /**
     * Builds an action dialog headed by this ticket, with a single detach action.
     */
    fun showItemActionMenu(ticketWithProps: TicketWithProps, itemView: View) {
        ItemDefinitionActionDialogFragment()
            .apply {
                titleItemDefinition = TicketItemDefinition(ticketWithProps)
                actions =
                    arrayListOf(
                        DialogAction(
                            R.id.detach,
                            drawableRes(R.drawable.icon_delete_relation)?.apply {
                                // mutate gives this drawable its own state, so the red tint does
                                // not spread to other uses of the same icon. If drawableRes
                                // returns null, the action has no icon.
                                mutate()
                                setTint(colorRes(R.color.red))
                            },
                            stringRes(R.string.detach)
                        ),
                    )
                onActionListener = { actionId ->
                    when (actionId) {
                        R.id.detach -> {
                            // The toast is shown and the dialog dismissed before detach runs. The
                            // toast stays up until the finishEvent observer clears it.
                            LoadingToast.show(context)
                            dismiss()
                            viewModel.detach(ticketWithProps.ticket.id)
                        }
                    }
                }
            }.show(itemView.findFragment<Fragment>(), itemView)
    }

    override fun onStart() {
        super.onStart()
        // refresh runs on every start, including a return from the create screen, so the list is
        // requested again each time the page becomes visible.
        viewModel.refresh()
    }

    companion object {
        /**
         * This is the argument key that workItemId reads. An id stored under any other key makes
         * that read throw.
         */
        private const val ARGUMENT_WORK_ITEM_ID = "WorkItemShipPagerFragment.workItemId"
    }
}
