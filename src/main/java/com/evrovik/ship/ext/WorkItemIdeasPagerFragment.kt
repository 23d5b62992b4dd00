/*
 * Shows the ideas linked to one work item on a pager page, backed by a view model held by the
 * parent fragment. onViewCreated binds the list to that view model, builds a two-row add menu each
 * time the add button is tapped, and observes three view model streams. The ideas stream fills the
 * list and the count, toCreateEvent opens the idea creation flow, and finishEvent hides the
 * loading toast. Each list row opens an action dialog whose one action detaches the idea, and
 * onStart asks the view model to refresh every time the fragment starts.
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
import com.evrovik.ship.item.IdeaItemDefinition
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.product.CreateIdeaAdapter
import com.evrovik.ship.product.createIdea
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

class WorkItemIdeasPagerFragment : Fragment() {

    private val binding: FragmentWorkItemShipPagerBinding by FragmentViewBindingProperty(
        FragmentWorkItemShipPagerBinding::class.java,
        null
    )
    /**
     * Read on first use, which is inside the view model factory. It throws if the arguments lack
     * this key, so the fragment must be created with it set.
     */
    internal val workItemId: String by lazy {
        arguments?.getString("WorkItemShipPagerFragment.workItemId") ?: throw Exception()
    }

    // Scoped to the parent fragment.
    internal val viewModel: WorkItemIdeasPagerViewModel by lazy {
        // The factory runs only when the parent's store has no WorkItemIdeasPagerViewModel yet.
        // Later pages under the same parent get the existing instance, built with whichever
        // workItemId came first.
        ViewModelProvider(
            requireParentFragment(),
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    WorkItemIdeasPagerViewModel(workItemId) as T
            }
        ).get(WorkItemIdeasPagerViewModel::class.java)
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
        binding.apply {
            recyclerView.apply {
                bind(viewModel, this@WorkItemIdeasPagerFragment)
                // The list starts in LOADING and stays there until the first ideas emission
                // switches it to EMPTY or SUCCESS.
                initLoadingState(LoadingState.LOADING)
            }
            add.apply {
                text = stringRes(R.string.add_idea)
                setOnClickListener {
                    // Clears the rows added by any earlier tap, so the menu always holds exactly
                    // the two rows built below instead of piling up copies.
                    addRelationBy.removeAllViews()
                    val searchTicketBy =
                        LayoutAddTicketRelationBinding.inflate(layoutInflater).apply {
                            title.text = SpannableStringBuilder().apply {
                                // Each title is an 18dp spacer, an icon glyph, a 5dp spacer, then
                                // the label. If the icon key is missing from iconMap, an empty
                                // glyph is used instead of failing.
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
                        }.apply {
                            root.setOnClickListener {
                                // The toast stays up until toCreateEvent or finishEvent fires,
                                // since both observers dismiss it.
                                LoadingToast.show(addRelationBy.context)
                                viewModel.prepareToCreateIdea()
                                addDialog.close()
                            }
                        }
                    // Both rows get full width and a fixed 51dp height.
                    addRelationBy.addView(
                        searchTicketBy.root,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            dp(51)
                        )
                    )
                    val selectRelationBy =
                        LayoutAddTicketRelationBinding.inflate(layoutInflater).apply {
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
                        }.apply {
                            root.setOnClickListener {
                                addDialog.close()
                            }
                        }
                    addRelationBy.addView(
                        selectRelationBy.root,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            dp(51)
                        )
                    )
                    // Opens the dialog with the 24dp value passed to expand.
                    addDialog.expand(dp(24).toFloat())
                }
            }
            viewModel.ideas.observe(viewLifecycleOwner) {
                // The count label is filled from the format string with the list size, so three
                // ideas put 3 into the placeholder.
                count.text = String.format(
                    stringRes(R.string.work_item_ideas_count), it.count()
                )
                // An empty list shows the EMPTY state instead of a blank recycler.
                if (it.isEmpty()) {
                    recyclerView.setLoadingState(LoadingState.EMPTY)
                } else {
                    recyclerView.setLoadingState(LoadingState.SUCCESS)
                }
                recyclerView.apply {
                    // Each emission replaces the whole list. Each item's click callback opens the
                    // action menu for its own idea, anchored to the tapped view.
                    data.clear()
                    data.addAll(it.map { IdeaItemDefinition(it) { v -> showItemActionMenu(it, v) } })
                    notifyChanged()
                }
            }
            viewModel.toCreateEvent.observe(viewLifecycleOwner) {
                // The toast is dismissed before the null check, so it is hidden even when no
                // target arrives and navigation is skipped.
                LoadingToast.dismiss(context)
                if (it == null) return@observe
                // Shared X-axis exit and reenter transitions are set on the current destination
                // before navigating, so the forward and back animations slide along the same axis.
                this@WorkItemIdeasPagerFragment.findCurrentDestination()?.apply {
                    exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                    reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                }
                findNavController().createIdea(
                    adapter = CreateIdeaAdapter(
                        productId = it.id,
                        productName = it.name,
                        location = viewModel.location,
                        create = { viewModel.createAndRelation(it) }
                    )
                )
            }
            viewModel.finishEvent.observe(viewLifecycleOwner, Observer {
                LoadingToast.dismiss(context)
            })
        }
    }

    /**
     * The dialog shows the idea as its title row and offers a single detach action.
     */
    internal fun showItemActionMenu(idea: IdeaWithProps, view: View) {
        ItemDefinitionActionDialogFragment().apply {
            this.titleItemDefinition = IdeaItemDefinition(idea)
            this.actions = arrayListOf(
                DialogAction(
                    R.id.detach,
                    drawableRes(R.drawable.icon_delete_relation)?.apply {
                        // mutate gives this drawable its own state, so the red tint does not
                        // change other users of the same resource.
                        mutate()
                        setTint(colorRes(R.color.red))
                    },
                    stringRes(R.string.detach)
                )
            )
            this.onActionListener = { actionId ->
                if (actionId == R.id.detach) {
                    // The dialog is dismissed before asking the view model to detach, using the
                    // idea's id.
                    dismiss()
                    this@WorkItemIdeasPagerFragment.viewModel.detach(idea.idea.id)
                }
            }
            // The fragment that owns the tapped view hosts the dialog, with the view passed as its
            // anchor.
            show(view.findFragment(), view)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the creation screen, so the ideas are
        // requested again each time the page becomes visible.
        viewModel.refresh()
    }
}
