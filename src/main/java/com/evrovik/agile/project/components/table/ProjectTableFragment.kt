/*
 * Shows one scene of a project component as a paged list of work items, and lets the user start
 * creating a work item of any type the component allows. The table view model is obtained from the
 * enclosing project fragment. It feeds the list contents, the loading state and the footer state
 * through LiveData that the recycler view observes, and reaching the list edge asks it for more
 * items. The shared project view model supplies the project id, the project name and the addable
 * types. Each emission of its project JSON rebuilds the floating button's picker. Picking a type
 * navigates from the parent fragment with a shared-axis transition.
 */
package com.evrovik.agile.project.components.table

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.databinding.FragmentProjectSceneBinding
import com.evrovik.agile.databinding.ItemCreateWorkItemTypeBinding
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.project.CreateWorkItemAdapter
import com.evrovik.agile.project.createWorkItem
import com.evrovik.agile.project.findProjectFragment
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.agile.project.action.ProjectActionFragment
import com.evrovik.agile.property.ProjectPropertyFilterNewValueGetterGenerator
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.property.PropertyComponentGenerator
import com.evrovik.base.property.filter.Operation
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.invisible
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
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

class ProjectTableFragment: ProjectActionFragment<ProjectTableViewModel>(), ReconfigureToolbarInterface {
    private val binding by FragmentViewBindingProperty(FragmentProjectSceneBinding::class.java, null)

    /**
     * Resolved on first use from the project fragment, so every table inside one project reads the
     * same project id and project data.
     */
    private val projectViewModel by lazy {
        ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
    }

    private val args: ProjectTableFragmentArgs by navArgs()

    // Scoped to the project fragment and keyed per project, component and scene
    private val viewModel: ProjectTableViewModel by lazy {
        // For example, project 7, component key k, component id 3 and scene 5 give the key
        // 7_k_3_5. Returning to that scene reuses its model, while any other scene gets a separate
        // one.
        val key = "${projectViewModel.projectId}_${args.componentKey}_${args.componentId}_${args.sceneId}"
        // The factory passes the constructor arguments that a default provider cannot supply. The
        // unchecked cast holds because this provider is only asked for ProjectTableViewModel.
        val provider = ViewModelProvider(findProjectFragment(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ProjectTableViewModel(
                    projectViewModel.projectId,
                    args.componentKey,
                    args.componentId,
                    args.sceneId
                ) as T
        })
        provider.get(key, ProjectTableViewModel::class.java)
    }

    /**
     * Hands the base action fragment the same instance the list observes, so its actions operate
     * on this table's data.
     */
    override val actionViewModel: ProjectTableViewModel
        get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding.let {
            // The list takes the bottom system-bar inset as padding, while both buttons take it as
            // margin, so the last row and the buttons stay clear of the navigation bar.
            it.recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
            it.floatingActionButton.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
            it.createWorkItemType.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)

            // The floating button is registered with the behavior installed on the content layout,
            // and the modified params are set back so the behavior takes effect.
            val params = (it.contentLayout.layoutParams as CoordinatorLayout.LayoutParams).apply {
                behavior = BottomStableBehavior().apply {
                    addView(it.floatingActionButton)
                }
            }
            it.contentLayout.layoutParams = params
        }

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The action bar provided by the base fragment is placed into this screen's app bar
        // layout.
        presentationActionBar.addToAppBarLayout(binding.appBarLayout)

        binding.recyclerView.let { recyclerView ->
            recyclerView.clipToPadding = false
            val config = Config()
            config.emptyViewCreator = emptyViewCreator()
            config.failureViewCreator = failureViewCreator()
            // Binding comes first, and the loading-state and load-more setup follow it on the
            // bound list.
            recyclerView.bind(viewModel, this, config)
            recyclerView.initLoadingState()
            recyclerView.setOnEdgeLoadMore {
                viewModel.onLoadMore()
            }

            // Null footer or loading states are ignored, so the list keeps its previous state.
            viewModel.footerState.observe(viewLifecycleOwner) { state ->
                state?.let { recyclerView.setEdgeState(it) }
            }
            viewModel.loadingState.observe(viewLifecycleOwner) { state ->
                state?.let { recyclerView.setLoadingState(it) }
            }
        }


        // Precondition: the list LiveData never posts null, since the value is force-unwrapped.
        viewModel.workItemWithPropsList.observe(viewLifecycleOwner) { loadContent(it!!) }
        // Any change to the project JSON re-runs the picker setup, refreshing the addable types
        // and the click listener.
        projectViewModel.projectJson.observe(viewLifecycleOwner) { initFloatingButtonAction() }
    }

    override fun createNewValueGetterGeneratorForFilter(
        property: Property,
        operation: Operation,
        parent: ViewGroup
    ): PropertyComponentGenerator<NewValueGetter<*>> {
        // Filter value pickers receive the project, template type and component context, so their
        // choices match this table.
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
     * A non-empty list replaces every row and marks loading as SUCCESS. Three items become three
     * WorkItemItemDefinition rows. An empty list only switches the state to EMPTY. notifyChanged
     * runs in both cases.
     */
    private fun loadContent(workItemWithProps: List<WorkItemWithProps>) {
        binding.recyclerView.let { recycler ->
            if (workItemWithProps.isNotEmpty()) {
                recycler.setLoadingState(LoadingState.SUCCESS)

                recycler.getData().clear()
                workItemWithProps.forEach { item ->
                    recycler.getData().add(
                        WorkItemItemDefinition(
                            item.workItem,
                            item.properties
                        )
                    )
                }
            } else {
                recycler.setLoadingState(LoadingState.EMPTY)
            }

            recycler.notifyChanged()
        }
    }

    private fun initFloatingButtonAction() {
        binding.apply {
            // The list is captured here, and the click listener keeps using this snapshot until
            // the next project JSON emission.
            val addableWorkItemTypes = projectViewModel.getAddableWorkItemTypes(args.componentKey)
            floatingActionButton.visibility =
                if (addableWorkItemTypes.isNotEmpty()) View.VISIBLE else View.GONE
            floatingActionButton.setOnClickListener {

                // The picker is cleared before each rebuild, so repeated taps never stack
                // duplicate rows.
                createWorkItemType.removeAllViews()
                addableWorkItemTypes.forEach { workItemType ->
                    val item = ItemCreateWorkItemTypeBinding.inflate(layoutInflater)
                    workItemType.getIcon()?.let { icon ->
                        item.icon.setImageResource(icon)
                    }
                    // The tint applies only when an icon was set, using the type's color converted
                    // from its stored form.
                    item.icon.drawable?.setTint(workItemType.color.toColor())
                    item.title.text = workItemType.name
                    // Rows reuse a selectable item layout, but the check mark is hidden because
                    // nothing is selected here.
                    item.checked.invisible()
                    // Without a parent fragment the click skips navigation and only clears and
                    // closes the picker.
                    item.root.setOnClickListener { _ ->
                        parentFragment?.let { parentFragment ->

                            parentFragment.exitTransition =
                                MaterialSharedAxis(MaterialSharedAxis.X, true)
                                    .apply {
                                        // The picker is closed again once the parent's exit
                                        // animation finishes, in addition to the immediate close
                                        // below.
                                        addListener(object : TransitionListenerAdapter() {
                                            override fun onTransitionEnd(transition: Transition) {
                                                super.onTransitionEnd(transition)
                                                createWorkItem.close()
                                            }
                                        })
                                    }
                            // Coming back slides the parent in the reverse direction of the exit.
                            parentFragment.reenterTransition =
                                MaterialSharedAxis(MaterialSharedAxis.X, false)

                            // The type is copied field by field into a new WorkItemType. The
                            // project name falls back to an empty string when the project is not
                            // yet loaded, while its color and icon may pass as null.
                            parentFragment.findNavController()
                                .createWorkItem(
                                    CreateWorkItemAdapter(
                                        WorkItemType(
                                            id = workItemType.id,
                                            key = workItemType.key,
                                            name = workItemType.name,
                                            color = workItemType.color,
                                            icon = workItemType.icon,
                                            group = workItemType.group,
                                            realGroup = workItemType.realGroup,
                                            scope = workItemType.scope
                                        ),
                                        projectViewModel.projectId,
                                        projectViewModel.project.value?.project?.name
                                            ?: "",
                                        projectViewModel.project.value?.project?.color,
                                        projectViewModel.project.value?.project?.templateType?.icon(),
                                        viewModel.location.value
                                    )
                                )
                        }

                        // Runs after navigation is requested, so the picker is emptied and closed
                        // on every pick.
                        createWorkItemType.removeAllViews()
                        createWorkItem.close()
                    }
                    // Each type row is as wide as its content and 48dp tall.
                    createWorkItemType.addView(
                        item.root,
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 48.dp())
                    )
                }

                // Opens the picker with 24dp converted to a float as its argument.
                createWorkItem.expand(24.dp().toFloat())
            }
        }
    }

}
