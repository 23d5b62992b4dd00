/*
 * Shows a project's settings as a wrapping flex list bound to a settings view model, which is
 * built from the project page's shared view model found by the navigation argument's project id.
 * The view is inflated once, lazily, with inset handling that pads for system bars and keeps the
 * list above the keyboard. Once the view exists, the settings model gets this page and the list is
 * bound. Observers then set the title, reload content when selected users change, navigate up when
 * settings finish, and close the activity when the project is finished.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.init
import com.elnonia.ui.recyclerview.binder.bind

/**
 * 项目设置
 */
class ProjectSettingFragment : Fragment() {
    /**
     * Built once per fragment instance, so onCreateView returns the same root each time; the inset
     * listeners are attached here at inflation.
     */
    private val binding by lazy {
        PageToolbarRecyclerViewBinding
            .inflate(layoutInflater)
            .apply {
                toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
                // Pads the list bottom by the system bar height and raises its bottom margin by
                // the keyboard height, each added to the padding and margin values the listener
                // supplies.
                recyclerView.doOnApplyWindowInsets { v, insets, padding, margins ->
                    val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

                    v.setPadding(
                        v.paddingLeft,
                        v.paddingTop,
                        v.paddingRight,
                        padding.bottom + bars.bottom
                    )
                    v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        bottomMargin = margins.bottom + imeInsets.bottom
                    }
                    // Consumed so these insets are not passed on to the list's children.
                    WindowInsetsCompat.CONSUMED
                }


                root.doOnApplyWindowInsets { v, insets, padding, margins ->
                    val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                    v.setPadding(
                        padding.left + bars.left,
                        v.paddingTop,
                        padding.right + bars.right,
                        v.paddingBottom
                    )
                    // When the keyboard goes away, focus is dropped from whatever view in the page
                    // holds it.
                    doOnImeChanged(v, insets) { hasImeInsets ->
                        if (hasImeInsets.not()) {
                            v.clearFocus()
                        }
                    }
                    // Returned unconsumed so the root's children, including the list, still
                    // receive them.
                    insets
                }
            }
    }

    private val args by navArgs<ProjectSettingFragmentArgs>()

    /**
     * The project page's view model, shared under the project id (the page registers it), as the
     * advanced settings page takes it.
     */
    internal val projectViewModel: ProjectViewModel by lazy {
        // Throws if the project page has not registered its model under this id.
        getSharedViewModel<ProjectViewModel>(args.projectId) ?: throw Exception()
    }

    private val viewModel by lazy {
        // The factory passes the shared project model into the settings model, which is scoped to
        // this fragment and survives configuration changes.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ProjectSettingViewModel(
                projectViewModel
            ) as T
        }).get(ProjectSettingViewModel::class.java)
    }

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
        binding.toolbar.init()
        val recyclerView = binding.recyclerView
        recyclerView.setPadding(dp(15), recyclerView.paddingTop, dp(15), recyclerView.paddingBottom)
        // Hands the settings model this page before the list is bound to it.
        viewModel.page = this
        recyclerView.bind(viewModel, viewLifecycleOwner)
        // Items flow in rows from the start edge and wrap onto new rows.
        recyclerView.layoutManager = FlexboxLayoutManager(recyclerView.context).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }

        projectViewModel.project.observe(viewLifecycleOwner) {
            binding.toolbar.title = it.project.name
        }
        // Each change to the selected users rebuilds the list content.
        viewModel.selectedUsers.observe(viewLifecycleOwner) {
            viewModel.loadContent(it)
        }
        viewModel.actionsViewModel.settingFinishEvent.observe(viewLifecycleOwner) {
            this.findNavController()
                .navigateUp()
        }
        // Finishing the project closes the whole activity with its exit transition, not just this
        // page.
        viewModel.actionsViewModel.projectFinishEvent.observe(viewLifecycleOwner) {
            requireActivity()
                .finishAfterTransition()
        }
    }
}
