/*
 * Lists the project's sprints in a recycler view, one clickable row per sprint. The sprints come
 * from a view model stored on the project fragment. Every emission replaces all rows. A tap starts
 * SprintActivity for the sprint that row was built with.
 */
package com.evrovik.agile.project.components.sprint

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.agile.project.findProjectFragment
import com.evrovik.agile.sprint.SprintActivity
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * All sprints of the project; a row opens the sprint with its work items.
 */
class SprintsFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java, null)

    private val projectViewModel: ProjectViewModel by lazy {
        ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
    }

    // Kept by the project page, so the list survives switching presentations.
    private val viewModel: SprintsViewModel by lazy {
        // Key example: project "p1" stores the model as "p1_sprints", so every SprintsFragment of
        // that project shares one list.
        ViewModelProvider(findProjectFragment(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SprintsViewModel(projectViewModel.projectId) as T
        }).get("${projectViewModel.projectId}_sprints", SprintsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = binding.recyclerView
        recyclerView.bind(viewModel, this)
        // Loading shows until the first sprints emission sets EMPTY or SUCCESS.
        recyclerView.initLoadingState(LoadingState.LOADING)
        viewModel.sprints.observe(viewLifecycleOwner) { sprints ->
            recyclerView.data.clear()
            // Rows are rebuilt from scratch. Each row's lambda captures its own sprint, so a click
            // opens that row's sprint and not the last one in the loop.
            sprints.forEach { sprint ->
                recyclerView.data.add(SprintItemClickViewModel(sprint) {
                    // Opens a separate activity rather than navigating inside the project page;
                    // the bundle from SprintActivity.newBundle carries the sprint id.
                    startActivity(
                        Intent(requireContext(), SprintActivity::class.java)
                            .putExtras(SprintActivity.newBundle(sprint.id))
                    )
                })
            }
            // An empty list shows the empty state rather than a blank list.
            recyclerView.setLoadingState(if (sprints.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
            // Needed after the data changes, so the recycler view redraws the new rows.
            recyclerView.notifyChanged()
        }
    }
}
