/*
 * Shows one paged list of the user's belongings for one model, application and relation type, all
 * taken from the fragment's arguments. The view model is built from those arguments through a
 * custom factory. It exposes loading, footer and list LiveData, which the observers turn into
 * RecyclerView states and rows. Reaching the list's edge asks the view model for the next page.
 * The first fetch runs only when there is no saved state.
 */
package com.evrovik.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.widgets.emptyViewCreator
import com.evrovik.base.widgets.failureViewCreator
import com.evrovik.databinding.FragmentMyBelongingBinding
import com.elnonia.ui.recyclerview.Config
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

/**
 * One tab of "mine": the user's work items, ideas or tickets of one relation (mine, created,
 * assigned, participated), page by page.
 */
class MyBelongingFragment : Fragment() {

    companion object {
        /**
         * Keys are prefixed with the class name so they cannot clash with other arguments in the
         * same bundle.
         */
        private const val APPLICATION = "com.evrovik.home.MyBelongingFragment.application"
        private const val MODEL = "com.evrovik.home.MyBelongingFragment.model"
        private const val TYPE = "com.evrovik.home.MyBelongingFragment.type"

        /**
         * Only way to create this fragment with its three arguments; the lazy properties below
         * read them back.
         */
        fun newInstance(application: String, model: String, type: String) = MyBelongingFragment().apply {
            arguments = bundleOf(APPLICATION to application, MODEL to model, TYPE to type)
        }
    }

    private val binding by FragmentViewBindingProperty(FragmentMyBelongingBinding::class.java, null)

    /**
     * Read lazily from the arguments; a missing model becomes an empty string, which is then
     * passed to both the view model and every row.
     */
    private val model by lazy { requireArguments().getString(MODEL) ?: "" }

    /**
     * The factory runs only when no stored instance exists; missing application or type strings
     * are passed on as empty strings.
     */
    private val viewModel: MyBelongingViewModel by lazy {
        val arguments = requireArguments()
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = MyBelongingViewModel(
                arguments.getString(APPLICATION) ?: "", model, arguments.getString(TYPE) ?: ""
            ) as T
        })[MyBelongingViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = binding.recyclerView
        recyclerView.bind(viewModel, viewLifecycleOwner, Config().apply {
            emptyViewCreator = emptyViewCreator()
            failureViewCreator = failureViewCreator()
        })
        recyclerView.initLoadingState()
        // Scrolling to the list's edge asks the view model for the next page.
        recyclerView.setOnEdgeLoadMore { viewModel.onLoadMore() }
        // A null state is skipped, so the list keeps whatever state it last showed.
        viewModel.loadingState.observe(viewLifecycleOwner) { state -> state?.let { recyclerView.setLoadingState(it) } }
        viewModel.footerState.observe(viewLifecycleOwner) { state -> state?.let { recyclerView.setEdgeState(it) } }
        viewModel.belongings.observe(viewLifecycleOwner) { belongings ->
            // The paging helper's reset gives null before the first page.
            belongings ?: return@observe
            recyclerView.apply {
                data.clear()
                data.addAll(belongings.map { BelongingItemDefinition(model, it) })
                // The state is set after the rows are replaced, and an empty page shows the empty
                // view.
                setLoadingState(if (belongings.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                notifyChanged()
            }
        }
        // Skipped when there is saved state, so a recreated view does not fetch the first page
        // again.
        if (savedInstanceState == null) viewModel.getBelongings()
    }
}
