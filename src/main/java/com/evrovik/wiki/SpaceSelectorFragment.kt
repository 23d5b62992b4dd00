/*
 * Lets a caller pick a space. The caller's uuid travels in the deep link, and the fragment lists
 * spaces from SpaceSelectorViewModel. A tap invokes the callback stored under that uuid in
 * callbacks and then navigates back. Search input goes to the view model, and the list is fetched
 * each time the view is created.
 */
package com.evrovik.wiki

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.wiki.databinding.FragmentSpaceSelectorBinding
import com.evrovik.wiki.model.data.Space
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The space picker that [selectSpace] opens: the spaces, filtered by the search bar; a tap hands
 * the space to the caller's callback and goes back.
 */
class SpaceSelectorFragment : Fragment() {
    private val binding by FragmentViewBindingProperty(FragmentSpaceSelectorBinding::class.java, null)
    private val args by navArgs<SpaceSelectorFragmentArgs>()

    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SpaceSelectorViewModel(args.uuid) as T
        })[SpaceSelectorViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.init()
        binding.toolbar.title = stringRes(R.string.space)
        // Every input change goes to search, run in the view model's auth scope.
        binding.searchBar.setOnInputChange(viewModel.authScope) { viewModel.search(it) }
        binding.recyclerView.run {
            bind(viewModel, this@SpaceSelectorFragment)
            initLoadingState()
            viewModel.spacesResult.observe(viewLifecycleOwner) { spaces ->
                data.clear()
                // Each row closes over its own space, so the callback receives exactly the tapped
                // one.
                spaces.forEach { space -> data.add(SelectableSpaceItem(space) { onSelected(space) }) }
                setLoadingState(if (spaces.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                notifyChanged()
            }
        }
        // Called on every view creation, so returning to this screen fetches again.
        viewModel.fetchSpaces()
    }

    private fun onSelected(space: Space) {
        // When no callback is registered under the uuid, the tap only navigates back.
        callbacks[args.uuid]?.invoke(space)
        findNavController().navigateUp()
    }

    companion object {
        /**
         * For uuid u1, this yields a selector URI whose query is uuid=u1.
         */
        fun deepLink(uuid: String): Uri = Uri.parse("evrovik://wiki/space-selector?uuid=$uuid")
    }
}

/**
 * A space row without the star whose tap selects the space instead of opening it.
 */
private class SelectableSpaceItem(space: Space, private val onClick: () -> Unit) : SpaceItemDefinition(space) {
    init {
        showFavorite = false
    }

    override fun bind(itemView: View) {
        super.bind(itemView)
        // The listener is set after super.bind, so it replaces any click listener the base row
        // installs.
        itemView.setOnClickListener { onClick() }
    }
}
