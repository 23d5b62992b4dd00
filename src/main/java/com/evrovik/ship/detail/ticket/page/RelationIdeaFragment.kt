package com.evrovik.ship.detail.ticket.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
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
 * The ideas related to a ticket, a page of its detail screen; a long press detaches one.
 */
class RelationIdeaFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentIdeaTicketBinding::class.java, null)

    private val detailFragment: TicketDetailFragment
        get() = requireFindParentFragment(TicketDetailFragment::class.java) as TicketDetailFragment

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
            viewModel.ideas.observe(viewLifecycleOwner) { ideas ->
                setLoadingState(if (ideas.isNullOrEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                data.clear()
                ideas?.forEach { idea ->
                    data.add(IdeaItemDefinition(idea) { viewModel.detachIdeaToTicket(idea.idea.id) })
                }
                notifyChanged()
            }
        }
    }
}
