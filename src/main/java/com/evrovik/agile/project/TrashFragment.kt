/*
 * Shows a project's deleted work items as a paged list under the project's filter and sort bar.
 * Because it extends ProjectActionFragment and returns the same TrashViewModel as actionViewModel,
 * the base class's presentationActionBar works against this page's data. Loading, footer and edge
 * paging states come from the view model. Each workItems emission replaces the rows.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentProjectSceneBinding
import com.evrovik.agile.project.action.ProjectActionFragment
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.emptyViewCreator
import com.evrovik.base.widgets.failureViewCreator
import com.elnonia.ui.recyclerview.Config
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setFooterState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore
import com.google.android.material.appbar.AppBarLayout

/**
 * The project's recycle bin: deleted work items with who deleted them and when, with the
 * project's filter and sort bar, a page at a time.
 */
class TrashFragment : ProjectActionFragment<TrashViewModel>() {

    private val binding by FragmentViewBindingProperty(FragmentProjectSceneBinding::class.java, null)

    private val args: TrashFragmentArgs by navArgs()

    private val viewModel: TrashViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TrashViewModel(args.projectId) as T
        })[TrashViewModel::class.java]
    }

    /**
     * The base class reads this, and it returns the same instance the list uses, so filtering and
     * paging share one state.
     */
    override val actionViewModel: TrashViewModel
        get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root takes the side insets, and the list takes the bottom inset as padding.
        binding.root.applySystemBars(EdgeToEdge.PADDING_LEFT or EdgeToEdge.PADDING_RIGHT)
        binding.recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title bar scrolls off with the filter bar, so the list keeps the window's height.
        val toolbar = Toolbar(requireContext()).apply { id = R.id.toolbar }
        // The toolbar is built in code and added first, so it sits above the action bar added
        // below.
        binding.appBarLayout.addView(toolbar, AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS })
        // A top margin keeps the title clear of the status bar.
        toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
        toolbar.init()
        toolbar.title = stringRes(R.string.project_recycle)
        // Added after the toolbar, so the filter bar sits below it.
        presentationActionBar.addToAppBarLayout(binding.appBarLayout)
        val recyclerView = binding.recyclerView
        // Lets rows scroll through the bottom inset padding instead of being clipped above it.
        recyclerView.clipToPadding = false
        val config = Config()
        // The empty and failure views come from the shared creators instead of the library's
        // defaults.
        config.emptyViewCreator = emptyViewCreator()
        config.failureViewCreator = failureViewCreator()
        recyclerView.bind(viewModel, this, config)
        recyclerView.initLoadingState()
        // Asks the view model for the next page when the list reaches its edge.
        recyclerView.setOnEdgeLoadMore { viewModel.onLoadMore() }
        viewModel.footerState.observe(viewLifecycleOwner) { recyclerView.setFooterState(it) }
        // The view model can also set the state, for example a failure. Each workItems emission
        // then sets EMPTY or SUCCESS by size.
        viewModel.loadingState.observe(viewLifecycleOwner) { recyclerView.setLoadingState(it) }
        viewModel.workItems.observe(viewLifecycleOwner) { workItems ->
            recyclerView.data.clear()
            // Every emitted item is rendered again, replacing the earlier rows.
            workItems.forEach { recyclerView.data.add(TrashWorkItemItemDefinition(it)) }
            recyclerView.setLoadingState(if (workItems.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
            recyclerView.notifyChanged()
        }
    }
}
