/*
 * Shows a project's versions as a paged list. The fragment binds the recycler to a
 * VersionsViewModel and starts it in the loading state. Reaching the list's edge asks the model
 * for more, and each emitted list replaces every row with new VersionItemViewModel rows.
 * maxNumberWidth is shared within the package and gives a two-digit width at 12sp.
 */
package com.evrovik.agile.project.components.release

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.agile.project.findProjectFragment
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.sp
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setFooterState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore
import kotlin.math.max

// Widest rendered width of a single digit at 12sp
internal val maxNumberWidth: Float by lazy {
    // A default Paint is used, so the platform default typeface is measured. The value is computed
    // once, on first read.
    val paint = Paint()
    paint.textSize = sp(12).toFloat()
    var maxNumber = 0F
    for (i in 0..9) {
        maxNumber = max(maxNumber, paint.measureText(i.toString()))
    }
    return@lazy maxNumber
}

/**
 * The project's versions, a page at a time; a row opens the version with its work items.
 */
class VersionsFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java, null)

    private val projectViewModel: ProjectViewModel by lazy {
        ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
    }

    // Kept by the project page, so the pages loaded survive switching components.
    private val viewModel: VersionsViewModel by lazy {
        // The factory hands the model the project id. The "<id>_versions" key keeps a separate
        // model per project in the project fragment's store.
        ViewModelProvider(findProjectFragment(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                VersionsViewModel(projectViewModel.projectId) as T
        }).get("${projectViewModel.projectId}_versions", VersionsViewModel::class.java)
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
        // The loading state is set before any data is observed, so the page shows loading until
        // the first list arrives.
        recyclerView.initLoadingState(LoadingState.LOADING)
        recyclerView.setOnEdgeLoadMore { viewModel.onLoadMore() }
        viewModel.footerState.observe(viewLifecycleOwner) { recyclerView.setFooterState(it) }
        // Every emission clears the rows and adds them again in list order. An empty list shows
        // the empty state, anything else shows success, and notifyChanged is called after the
        // state is set.
        viewModel.versions.observe(viewLifecycleOwner) { versions ->
            recyclerView.data.clear()
            versions.forEach { recyclerView.data.add(VersionItemViewModel(it)) }
            recyclerView.setLoadingState(if (versions.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
            recyclerView.notifyChanged()
        }
    }
}
