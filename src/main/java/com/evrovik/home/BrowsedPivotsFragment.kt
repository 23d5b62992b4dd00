/*
 * Shows the full list of recently browsed objects as a shared-element destination of the home
 * list, reading its rows from the activity-scoped HomeViewModel. The enter transition is postponed
 * until the view first draws, so the container transform starts from a laid-out list under the
 * transition name passed in the arguments. Each emission of browsedPivots rebuilds the observed
 * group. Every item becomes a page row when it carries an emoji icon and a plain row otherwise.
 * The fragment's own view model is only bound to the list and refreshed once the observer is in
 * place.
 */
package com.evrovik.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.R
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.group.notifyGroupChanged
import com.elnonia.ui.recyclerview.group.notifyGroupChangedNonFirst
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstObserveCompleted
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * Every recently visited object (the home list shows five), reached from the home list's "more"
 * row, whose transition name it takes for the container transform.
 */
class BrowsedPivotsFragment : Fragment() {
    private val binding by FragmentViewBindingProperty(PageToolbarRecyclerViewBinding::class.java, null)
    /**
     * Activity-scoped, so this is the same HomeViewModel instance the home list uses, and
     * browsedPivots comes from there.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Fragment-scoped, bound to the RecyclerView and refreshed at the end of onViewCreated.
     */
    private val viewModel: BrowsedPivotsViewModel by viewModels()

    private val args: BrowsedPivotsFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the container transform is in place before the navigation transition
        // runs.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Holding the transition until the first pre-draw lets the transform measure the real list
        // instead of an empty view.
        postponeEnterTransition()
        OneShotPreDrawListener.add(view) { startPostponedEnterTransition() }
        // Must equal the transition name of the home row that opened this screen, or the container
        // transform has no start view to morph from.
        view.transitionName = args.transitionName

        binding.toolbar.run {
            applySystemBars(EdgeToEdge.MARGIN_TOP)
            init()
            title = stringRes(R.string.home_group_title_recent_visited)
        }

        val recyclerView = binding.recyclerView
        // Lets rows scroll under the RecyclerView's padding instead of being clipped at it.
        recyclerView.clipToPadding = false
        recyclerView.bind(viewModel, this)
        recyclerView.initLoadingState()

        homeViewModel.browsedPivots.observe(recyclerView, viewLifecycleOwner) { group, data ->
            group.data.clear()
            // A non-empty emoji_icon is a page, shown in the page style, as on the home list.
            data.forEach {
                // Reads the item's "emoji_icon" field as a String through the Parser; a missing or
                // empty value selects the plain row.
                val emoji = Parser(ParserData(JsonDsl(), it)).operation.directReturn("emoji_icon", String::class)
                group.data.add(if (emoji.isNullOrEmpty()) BrowsedPivotsItemDefinition(it) else PageBrowsedPivotsItemDefinition(emoji, it))
            }
            // The group is refreshed here for each emission, and the loading state below is set
            // inside setAllGroupsFirstObserveCompleted.
            recyclerView.notifyGroupChangedNonFirst()
            recyclerView.setAllGroupsFirstObserveCompleted {
                // An empty list shows the EMPTY state; any item gives SUCCESS.
                recyclerView.setLoadingState(if (data.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                recyclerView.notifyGroupChanged()
            }
        }
        // Called after the observer is attached.
        viewModel.refresh()
    }
}
