/*
 * Lists the pages chosen in a shared page selector and lets the user remove entries or confirm the
 * choice. The selector's view model is looked up by the uuid navigation argument. Its
 * selectedPages live data drives both the toolbar count and the list rows. Each row's remove
 * action and the confirm button both go back to that shared selector, not to local state.
 */
package com.evrovik.wiki.page.selector

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.wiki.R
import com.evrovik.wiki.databinding.FragmentPageSelectedBinding
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

class SelectedPagesFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentPageSelectedBinding::class.java, null)

    private val args by navArgs<PageSelectorFragmentArgs>()

    internal val selectorViewModel by lazy {
        // Lazy, so the lookup runs on first use in onViewCreated. If nothing is registered under
        // the uuid, it throws instead of continuing without a selector.
        getSharedViewModel(args.uuid) as PageSelectorViewModel? ?: throw Exception()
    }

    private val viewModel by viewModels<SelectedPagesViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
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
        // The enter slide waits until the view's first pre-draw, so it starts after the list and
        // toolbar are laid out.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }

        val toolbar = binding.toolbar
        toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
        toolbar.init()
        toolbar.title = stringRes(R.string.selected_page_title)

        val recyclerView = binding.recyclerView
        recyclerView.clipToPadding = false
        recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)

        recyclerView.bind(viewModel, this)

        val liveData = selectorViewModel.selectedPages
        liveData.observe(viewLifecycleOwner) { pages ->
            toolbar.title = stringRes(R.string.selected_page_title) + "(${pages.size})"
            if (pages.isEmpty()) {
                recyclerView.setLoadingState(LoadingState.EMPTY)
            } else {
                recyclerView.setLoadingState(LoadingState.SUCCESS)
                // The rows are rebuilt from scratch on every emission, so the list mirrors the
                // current selection. Removal calls the selector view model rather than editing
                // this list directly.
                recyclerView.data.clear()
                pages.forEach {
                    recyclerView.data.add(SelectedPageItemDefinition(it) {
                        selectorViewModel.removeSelectedPage(it)
                    })
                }
            }
            recyclerView.notifyChanged()
        }

        binding.sure.setOnClickListener {
            // If the live data holds no value yet, tapping confirm does nothing.
            selectorViewModel.selectedPages.value?.let {
                pageSelectorSure(args.uuid, it)
            }
        }
    }

    companion object {
        /**
         * The uuid query parameter names the shared selector view model this screen attaches to.
         */
        fun deepLink(uuid: String): Uri = "evrovik://wiki/selected-pages?uuid=${uuid}".toUri()
    }
}
