/*
 * Lists the ideas related to a ticket on its detail screen. The first row always opens the idea
 * selector, and each later row is one related idea, which a long press detaches. The view model is
 * built from the detail fragment's view model and kept in the detail fragment's store. Every
 * emission of ideas rebuilds the list with the relate row first, so the list's state is always
 * success and never empty.
 */
package com.evrovik.ship.detail.ticket.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.ship.R
import com.evrovik.ship.databinding.LayoutAddTicketRelationBinding
import com.evrovik.ship.selector.selectIdea
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.ship.databinding.FragmentIdeaTicketBinding
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import com.evrovik.ship.item.IdeaItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The ideas related to a ticket, a page of its detail screen: its first row relates an existing idea
 * (the idea selector); a long press detaches one.
 */
class RelationIdeaFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentIdeaTicketBinding::class.java, null)

    private val detailFragment: TicketDetailFragment
        get() = requireFindParentFragment(TicketDetailFragment::class.java) as TicketDetailFragment

    /**
     * The factory runs only when the TicketDetailFragment's store has no RelationIdeaViewModel, so
     * the first access needs this page attached under that fragment.
     */
    private val viewModel: RelationIdeaViewModel by lazy {
        ViewModelProvider(detailFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                RelationIdeaViewModel(detailFragment.viewModel) as T
        })[RelationIdeaViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            bind(viewModel, this@RelationIdeaFragment)
            initLoadingState(LoadingState.LOADING)
            // Each emission recreates the relate row and its click lambda along with the idea
            // rows, so the selector callback always uses the current viewModel.
            viewModel.ideas.observe(viewLifecycleOwner) { ideas ->
                // The relate row stays even when no idea is related yet.
                setLoadingState(LoadingState.SUCCESS)
                data.clear()
                data.add(RelateIdeaItemDefinition {
                    // The selector returns a map. Its values, in the map's iteration order, become
                    // the list that is attached. getIdeaSelectorData is passed as a function
                    // reference for the selector to call.
                    selectIdea(findNavController(), { selected -> viewModel.attachIdeaToTicket(selected.values.toList()) }, viewModel::getIdeaSelectorData)
                })
                ideas?.forEach { idea ->
                    data.add(IdeaItemDefinition(idea) { viewModel.detachIdeaToTicket(idea.idea.id) })
                }
                notifyChanged()
            }
        }
    }
}

/** The row that opens the idea selector. */
private class RelateIdeaItemDefinition(private val onClick: () -> Unit) : ItemDefinition {
    /**
     * The key is a fixed value because each rebuild adds exactly one relate row, at the top.
     */
    override fun key(): Any = "relate"
    /**
     * The row has no content values; its only text is a fixed string resource set in bind.
     */
    override fun content(): Array<ContentItem<*>> = emptyArray()
    // The row's layout fills its parent; in the list it takes a row's height, as on the work item's ideas page.
    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutAddTicketRelationBinding.inflate(LayoutInflater.from(it.context), it, false).root
            .apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(51)) }
    }
    /**
     * bind sets the title and the click listener again on every bind, so a reused view always
     * triggers the onClick of the row definition currently bound.
     */
    override fun bind(itemView: View) {
        LayoutAddTicketRelationBinding.bind(itemView).title.text = stringRes(R.string.relation)
        itemView.setOnClickListener { onClick() }
    }
}
