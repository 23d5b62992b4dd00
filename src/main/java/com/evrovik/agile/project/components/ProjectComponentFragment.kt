package com.evrovik.agile.project.components

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.agile.project.findProjectFragment
import com.evrovik.base.components.presentation.ComponentFragment

/**
 * A component page of the project page: its presentations are the component's scenes (kanban
 * boards for a kanban component), read by [ProjectComponentViewModel].
 */
abstract class ProjectComponentFragment : ComponentFragment() {

    /**
     * The project page's view model, created by ProjectFragment before its components.
     */
    val projectViewModel: ProjectViewModel by lazy {
        ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
    }

    /**
     * The component's key, put in the component's extra by ProjectViewModel.
     */
    val componentKey: String by lazy { component.extra.getString("key") ?: "" }

    override val viewModel: ProjectComponentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ProjectComponentViewModel(component.id, componentKey, projectViewModel.projectId) as T
        })[ProjectComponentViewModel::class.java]
    }

    override fun clearContent() {
        getCurrentContentFragment()?.let { childFragmentManager.beginTransaction().remove(it).commit() }
    }
}

/**
 * The component pages read the shown content page as a property.
 */
val ProjectComponentFragment.currentContentFragment: Fragment? get() = getCurrentContentFragment()
