/*
 * Shows one scene of a project component as a flattened tree of work items, in which opened items
 * list their children one level deeper, and offers a floating button for choosing a work item type
 * to create. The scene view model is stored on the enclosing project fragment, so its paging,
 * loading state and set of opened items outlive this fragment's view. Each list emitted by the
 * view model goes through loadContent, which rebuilds the recycler data. Each item's toggle
 * callback runs loadContent again with the last list. The floating button is rebuilt whenever the
 * project JSON changes, because the addable types come from the project view model.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentProjectSceneBinding
import com.evrovik.agile.databinding.ItemCreateWorkItemTypeBinding
import com.evrovik.agile.model.data.ComponentKey
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.project.action.ProjectActionFragment
import com.evrovik.agile.property.ProjectPropertyFilterNewValueGetterGenerator
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.property.PropertyComponentGenerator
import com.evrovik.base.property.filter.Operation
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.BottomStableBehavior
import com.evrovik.base.widgets.ReconfigureToolbarInterface
import com.evrovik.base.widgets.emptyViewCreator
import com.evrovik.base.widgets.failureViewCreator
import com.elnonia.ui.recyclerview.Config
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setFooterState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

class ProjectSceneFragment : ProjectActionFragment<ProjectSceneFragmentViewModel>(), ReconfigureToolbarInterface {
    private val binding by FragmentViewBindingProperty(FragmentProjectSceneBinding::class.java, null)

    /**
     * Taken from the project fragment's store, so every scene under the same project fragment gets
     * the same instance.
     */
    private val projectViewModel by lazy {
        ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
    }

    private val args by navArgs<ProjectSceneFragmentArgs>()

    // Shared through the project fragment, one instance per project, component and scene.
    private val viewModel by lazy {
        val owner: ViewModelStoreOwner = findProjectFragment()
        // For example, project 7, component key K, component 3 and scene 5 give "7_K_3_5".
        // Returning to the same scene reuses the stored instance, while a different scene gets its
        // own.
        val key = "${projectViewModel.projectId}_${args.componentKey}_${args.componentId}_${args.sceneId}"
        // The store calls this factory only when the key has no instance yet. It ignores
        // modelClass and casts the result without a check.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ProjectSceneFragmentViewModel(
                    projectViewModel.projectId,
                    args.componentKey,
                    args.componentId,
                    args.sceneId
                ) as T
        }
        ViewModelProvider(owner, factory).get(key, ProjectSceneFragmentViewModel::class.java)
    }

    /**
     * Hands the same keyed instance to the inherited action code, so both sides work on one shared
     * state.
     */
    override val actionViewModel: ProjectSceneFragmentViewModel
        get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The list gets bottom padding, and both floating views get a bottom margin, so they sit
        // clear of the system bars.
        binding.recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
        binding.floatingActionButton.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
        binding.createWorkItemType.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)

        // The layout params are written back after the behavior is set, so the content layout
        // picks up the new behavior.
        val params = binding.contentLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = BottomStableBehavior()
        behavior.addView(binding.floatingActionButton)
        params.behavior = behavior
        binding.contentLayout.layoutParams = params

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presentationActionBar.addToAppBarLayout(binding.appBarLayout)

        val recyclerView = binding.recyclerView
        // Lets rows scroll into the bottom padding added in onCreateView instead of being cut off
        // at its edge.
        recyclerView.clipToPadding = false

        val config = Config()
        config.emptyViewCreator = emptyViewCreator()
        config.failureViewCreator = failureViewCreator()
        recyclerView.bind(viewModel, this, config)
        recyclerView.initLoadingState()
        // Reaching the list edge asks the view model for the next page. The view model decides
        // whether there is one.
        recyclerView.setOnEdgeLoadMore {
            viewModel.onLoadMore()
        }

        viewModel.footerState.observe(viewLifecycleOwner) { recyclerView.setFooterState(it) }
        viewModel.loadingState.observe(viewLifecycleOwner) { recyclerView.setLoadingState(it) }

        viewModel.inheritWorkItemWithPropsList.observe(viewLifecycleOwner) { result ->
            loadContent(result)
        }

        // The project value itself is ignored. Any change recomputes the addable types and
        // replaces the button's visibility and click listener.
        projectViewModel.projectJson.observe(viewLifecycleOwner) {
            initFloatingButtonAction()
        }
    }

    override fun createNewValueGetterGeneratorForFilter(
        property: Property,
        operation: Operation,
        parent: ViewGroup
    ): PropertyComponentGenerator<NewValueGetter<*>> {
        return ProjectPropertyFilterNewValueGetterGenerator(
            projectViewModel.projectId,
            args.projectTemplateType,
            args.componentKey,
            args.componentId,
            property,
            parent
        )
    }

    /**
     * An empty list sets EMPTY and leaves the old rows in the data. A non-empty list clears the
     * data and rebuilds every row, so opening or closing an item redraws the whole list.
     * notifyChanged runs in both cases.
     */
    private fun loadContent(inheritedWorkItems: List<InheritWorkItemWithProps>) {
        val recyclerView = binding.recyclerView
        if (inheritedWorkItems.isEmpty()) {
            recyclerView.setLoadingState(LoadingState.EMPTY)
        } else {
            recyclerView.setLoadingState(LoadingState.SUCCESS)
            recyclerView.getData().clear()
            addWorkItemViewModels(inheritedWorkItems)
        }

        recyclerView.notifyChanged()
    }

    /**
     * Walks the tree depth-first and descends only into opened items. For example, if A is opened
     * with children B and C, and D is closed, the rows come out as A(0), B(1), C(1), D(0).
     */
    private fun addWorkItemViewModels(inheritedWorkItems: List<InheritWorkItemWithProps>, level: Int = 0) {
        inheritedWorkItems.forEach {
            val itemViewModel = LevelWorkItemViewModel(
                it.workItem,
                it.properties,
                level,
                it.children,
                viewModel.openedWorkItemIdSet
            ) {
                // Reloads from the latest emitted list. If nothing has been emitted yet, the value
                // is null and nothing happens.
                viewModel.inheritWorkItemWithPropsList.value?.let(::loadContent)
            }
            binding.recyclerView.getData().add(itemViewModel)
            // Each item's children are added right after it, so they appear directly below their
            // parent.
            if (viewModel.openedWorkItemIdSet.contains(it.workItem.id)) {
                addWorkItemViewModels(it.children, itemViewModel.level + 1)
            }
        }
    }

    private fun initFloatingButtonAction() {
        // Read once per project change. The click listener below keeps using this same list until
        // the next change.
        val addableWorkItemTypes = projectViewModel.getAddableWorkItemTypes(args.componentKey)
        binding.floatingActionButton.run {
            visibility = if (addableWorkItemTypes.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        binding.floatingActionButton.setOnClickListener {
            // Clears the chooser on every click, so repeated clicks do not stack duplicate rows.
            binding.createWorkItemType.removeAllViews()
            for (workItemType in addableWorkItemTypes) {
                val itemBinding = ItemCreateWorkItemTypeBinding.inflate(layoutInflater)
                workItemType.getIcon()?.let(itemBinding.icon::setImageResource)
                // The tint applies only when the row has a drawable. If a type has no icon, the
                // layout's own drawable, if any, is tinted.
                itemBinding.icon.drawable?.setTint(workItemType.color.toColor())
                itemBinding.title.text = workItemType.name
                // The check mark is hidden because these rows start a creation rather than mark a
                // selection.
                itemBinding.checked.gone()
                itemBinding.root.setOnClickListener {
                    // Transitions and navigation run on the parent fragment. Without a parent, the
                    // click is ignored.
                    val listFragment = parentFragment ?: return@setOnClickListener
                    // Closes the chooser only after the slide-out ends, so it is already closed
                    // when the user comes back.
                    listFragment.exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true).apply {
                        addListener(object : TransitionListenerAdapter() {
                            override fun onTransitionEnd(transition: Transition) {
                                super.onTransitionEnd(transition)
                                binding.createWorkItem.close()
                            }
                        })
                    }
                    listFragment.reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                    val navController = listFragment.findNavController()
                    navController.createWorkItem(
                        CreateWorkItemAdapter(
                            workItemType,
                            projectId = projectViewModel.projectId,
                            projectName = projectViewModel.project.value?.project?.name ?: "",
                            projectColor = projectViewModel.project.value?.project?.color,
                            projectIcon = projectViewModel.project.value?.project?.templateType?.icon(),
                            location = viewModel.location.value
                        )
                    )
                }
                // Every type row is 48dp high and only as wide as its content.
                binding.createWorkItemType.addView(
                    itemBinding.root,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 48.dp())
                )
            }
            // Opens the chooser only after all rows have been added.
            binding.createWorkItem.expand(24.dp().toFloat())
        }
    }

    override fun reconfigureToolbar(toolbar: Toolbar): Boolean {
        val menu = toolbar.menu

        // The sort and filter items are both tinted black. Their listeners return true, which
        // marks each click as handled without any other action.
        val sortItem = menu.findItem(R.id.sort)
        sortItem?.let {
            it.icon.setTint(R.color.black.colorRes())
            it.setOnMenuItemClickListener {
                true
            }
        }

        val filterItem = menu.findItem(R.id.filter)
        filterItem?.let {
            // The filter item is hidden only for the table component key. It is still tinted and
            // given a listener.
            if (args.componentKey == ComponentKey.TABLE.value) {
                it.isVisible = false
            }

            it.icon.setTint(R.color.black.colorRes())
            it.setOnMenuItemClickListener {
                true
            }
        }

        return true
    }

}
