package com.evrovik.wiki.page.selector

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.init
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.wiki.R
import com.evrovik.wiki.databinding.FragmentPageSelectorBinding
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The page picker that [selectPages] opens: recent pages, or the pages matching the search; pages
 * the caller already holds cannot be picked again. "Spaces" browses by space, "selected" lists the
 * picks, confirm hands them to the caller.
 */
class PageSelectorFragment : Fragment() {
    private val binding by FragmentViewBindingProperty(FragmentPageSelectorBinding::class.java, null)
    private val args by navArgs<PageSelectorFragmentArgs>()

    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PageSelectorViewModel(args.uuid) as T
        })[PageSelectorViewModel::class.java].also {
            // The advanced picker and the selected list find it by the uuid.
            saveSharedViewModel(args.uuid, it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.init()
        binding.toolbar.title = stringRes(R.string.select_page_title)
        binding.searchBar.setOnInputChange(viewModel.authScope) { viewModel.search(it) }
        binding.recyclerView.run {
            bind(viewModel, this@PageSelectorFragment)
            initLoadingState()
            viewModel.pagesWithKeyword.observe(viewLifecycleOwner) { (pages, _) ->
                val outer = outerSelectedPageIdsMap[args.uuid].orEmpty()
                val selectedIds = viewModel.selectedPages.value.orEmpty().map { it.id }
                data.clear()
                pages.forEach { page ->
                    data.add(PageSelectorItemDefinition(page, 0, emptyList(), MutableLiveData(HashSet()), false) { checked ->
                        if (checked) viewModel.addSelectedPage(page) else viewModel.removeSelectedPage(page)
                    }.apply {
                        selectable = page.id !in outer
                        selected = page.id in selectedIds || page.id in outer
                    })
                }
                setLoadingState(if (pages.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                notifyChanged()
            }
        }
        viewModel.selectedPages.observe(viewLifecycleOwner) { pages ->
            binding.selected.text = "${stringRes(R.string.selected_page_title)} (${pages.size})"
            binding.sure.isEnabled = pages.isNotEmpty()
        }
        binding.advance.setOnClickListener { findNavController().navigate(PageSelectorAdvanceFragment.deepLink(args.uuid)) }
        binding.selected.setOnClickListener { findNavController().navigate(SelectedPagesFragment.deepLink(args.uuid)) }
        binding.sure.setOnClickListener { pageSelectorSure(args.uuid, viewModel.selectedPages.value.orEmpty()) }
    }

    companion object {
        fun deepLink(uuid: String): Uri = Uri.parse("evrovik://wiki/page-selector?uuid=$uuid")
    }
}
