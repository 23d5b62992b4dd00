/*
 * Shows the view model's project list in a recycler view, filtered by the search bar's keyword,
 * with a floating create button and a toolbar search entry. Observers started in onViewCreated
 * push each new project list, favorite click and permission set from the shared view model into
 * the view. onResume asks for a fresh list each time the fragment returns. Both the projects
 * observer and the search bar feed loadProjects, which rebuilds the adapter data on each call.
 */
package com.evrovik.agile.project

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.authScope
import androidx.navigation.findNavController
import androidx.transition.TransitionManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.AgileGlobalPermission
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentProjectsBinding
import com.evrovik.agile.model.data.Project
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.ReconfigureToolbarInterface
import com.evrovik.base.widgets.emptyViewCreator
import com.evrovik.base.widgets.failureViewCreator
import com.elnonia.ui.recyclerview.Config
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

class ProjectsFragment : Fragment(), ReconfigureToolbarInterface {

    private val binding by FragmentViewBindingProperty(FragmentProjectsBinding::class.java, null)
    /**
     * Scoped to the activity, so the list, keyword and events outlive this fragment's view.
     */
    private val viewModel: ProjectsViewModel by activityViewModels()
    /**
     * The default does nothing, so button clicks have no effect until a caller assigns this.
     */
    var onFloatingButtonClick: (FloatingActionButton) -> Unit = {}

    override fun reconfigureAppbar(layout: AppBarLayout) {
        super.reconfigureAppbar(layout)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = binding.recyclerView
        recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
        // Lets rows scroll under the bottom padding added for the system bar instead of being
        // clipped at it.
        recyclerView.clipToPadding = false

        recyclerView.bind(viewModel, this, Config().apply {
            emptyViewCreator = emptyViewCreator()

            failureViewCreator = failureViewCreator()
        })

        recyclerView.initLoadingState()

        val floatingButton = binding.floatingActionButton
        // Wide screens: keep the button clear of the system bars
        if (requireContext().resources.configuration.screenWidthDp > 600) {
            floatingButton.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
        }

        floatingButton.setOnClickListener {
            onFloatingButtonClick(binding.floatingActionButton)
        }

        binding.searchBar.setOnInputChange(viewModel.authScope) {
            viewModel.search(it)
            // Re-filters the list the view model already holds right away, rather than waiting for
            // the projects observer to fire again.
            loadProjects(viewModel.projects.value ?: emptyList())
        }

        subscribeUI()
    }

    private fun subscribeUI() {

        // Observing with viewLifecycleOwner stops these observers when the view is destroyed, so
        // they are not duplicated when it is recreated.
        viewModel.projects.observe(viewLifecycleOwner) { loadProjects(it) }

        viewModel.favoriteClickEvent.observe(viewLifecycleOwner) {
            // Null events are skipped, so no favorite change is requested for them.
            it ?: return@observe
            viewModel.changeProjectFavoriteState(project = it)
        }

        viewModel.permissions.observe(viewLifecycleOwner) {
            // The button is only ever shown here, so a later permission set without this right
            // leaves it visible.
            if (AgileGlobalPermission.CREATE_PROJECT.isPermitted(it)) {
                TransitionManager.beginDelayedTransition(binding.root)
                binding.floatingActionButton.visible()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including coming back from search, so the list is reloaded each
        // time.
        viewModel.refreshProjects()
    }

    private fun loadProjects(projects: List<Project>) {
        binding.recyclerView.apply {
            if (projects.isNotEmpty()) {
                setLoadingState(LoadingState.SUCCESS)
                // Clearing first makes each call replace the rows rather than append to the
                // previous ones.
                data.clear()

                data.addAll(
                    projects.filter {
                        // A blank keyword keeps every project. Otherwise a project stays if its
                        // namePinYin or name contains the keyword, ignoring case; for example,
                        // keyword "pro" keeps a project named "My Project".
                        if (viewModel.keyword.isNotBlank()) {
                            it.namePinYin.contains(viewModel.keyword, ignoreCase = true)
                                    || it.name.contains(viewModel.keyword, ignoreCase = true)
                        } else {
                            true
                        }
                    }.map { ProjectItemView(it, viewModel.favoriteClickEvent) }
                )
            } else {
                setLoadingState(LoadingState.EMPTY)
            }
            // Called in both branches so the adapter redraws after either the state or the data
            // changes.
            notifyChanged()
        }
    }

    override fun reconfigureToolbar(toolbar: Toolbar): Boolean {
        // Clearing before inflating keeps repeated calls from stacking duplicate menu items.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.menu_projects)

        // 搜索
        toolbar.menu.findItem(R.id.search).setOnMenuItemClickListener {
            parentFragment?.apply {
                // Set on the parent before navigating, so it leaves with a forward horizontal
                // shared-axis motion and re-enters with the backward one.
                exitTransition = MaterialSharedAxis(
                    MaterialSharedAxis.X,
                    true
                )
                // 进入退出的动画
                reenterTransition = MaterialSharedAxis(
                    MaterialSharedAxis.X,
                    false
                )
            }
            toolbar.findNavController().navigate(Uri.parse("evrovik://search"))
            // Returning true marks the click as handled.
            true
        }
        return true
    }
}
