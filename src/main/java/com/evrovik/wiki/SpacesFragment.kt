/*
 * Shows the spaces in a recycler view backed by a view model shared with the activity. When the
 * view is created, the list is bound to that view model and a spaces observer is attached that
 * rebuilds the items on every emission. Each resume asks the view model to refetch. Fetched data
 * reaches the list only through that observer.
 */
package com.evrovik.wiki

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.wiki.databinding.FragmentLibrariesBinding
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

class SpacesFragment : Fragment() {
    private val binding: FragmentLibrariesBinding by FragmentViewBindingProperty(
        FragmentLibrariesBinding::class.java, null
    )

    /**
     * Scoped to the host activity, so it is shared with anything else using it there; SpaceItem
     * reaches it through this property, which is why it is internal.
     */
    internal val viewModel: SpacesViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The root view comes from the binding delegate, not from the inflater.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.bind(viewModel, this)
        binding.recyclerView.initLoadingState()
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // never touches a dead binding.
        viewModel.spaces.observe(viewLifecycleOwner) { spaces ->
            binding.recyclerView.apply {
                // On an empty list only the state changes; previously added items stay in getData.
                if (spaces.isEmpty()) {
                    setLoadingState(LoadingState.EMPTY)
                } else {
                    setLoadingState(LoadingState.SUCCESS)
                    getData().apply {
                        // Clearing first replaces the items rather than appending, e.g. emitting 3
                        // spaces and then 2 leaves 2 items, not 5.
                        clear()
                        spaces.forEach { space ->
                            add(SpaceItem(space, this@SpacesFragment))
                        }
                    }
                }
                // Runs in both branches so the adapter reflects the new state.
                notifyChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches each time the fragment returns to the foreground.
        viewModel.fetchSpaces()
    }
}
