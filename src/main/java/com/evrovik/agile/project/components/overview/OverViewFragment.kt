/*
 * Shows a project's overview widgets as a pull-to-refresh list. Each time the view model emits a
 * map of widgets, the list is rebuilt, and a widget's type string picks the kind of list item it
 * becomes. Both view models are stored in the enclosing project fragment, so the overview data
 * outlives this fragment's view. Every item has a settings button that opens a dialog with a
 * refresh action. Trend and statistics items also get a full-screen action, which `toFullScreen`
 * serves by navigating with a shared-element transition.
 */
package com.evrovik.agile.project.components.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.evrovik.agile.AgilePermission
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentOverviewBinding
import com.evrovik.agile.model.data.ProjectWidget
import com.evrovik.agile.model.data.ProjectWidgetType
import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.agile.project.findProjectFragment
import com.evrovik.agile.project.overview.OverviewPropertyFragmentArgs
import com.evrovik.agile.project.overview.OverviewStatisticsFragmentArgs
import com.evrovik.agile.project.overview.OverviewTrendFragmentArgs
import com.evrovik.agile.property.overViewPropertyItem
import com.evrovik.base.text.rich.theia.theiaEditor
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.ReconfigureToolbarInterface
import com.evrovik.base.widgets.dialog.DialogAction
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

class OverViewFragment : Fragment(), ReconfigureToolbarInterface {

    /**
     * Inflated on first access and then kept, so `onCreateView` returns the same root view each
     * time it runs for this fragment instance.
     */
    private val binding by lazy { FragmentOverviewBinding.inflate(layoutInflater) }

    /**
     * Stored in the fragment returned by `findProjectFragment`, not in this one, so it lives as
     * long as that fragment does.
     */
    internal val projectViewModel: ProjectViewModel by lazy {
        findProjectFragment().run {
            ViewModelProvider(this).get()
        }
    }
    /**
     * The factory is only used when the project fragment holds no `OverViewViewModel` yet;
     * otherwise the existing instance is returned. Either way it is registered under
     * `SHARED_MODULE` on this fragment's first access.
     */
    internal val viewModel: OverViewViewModel by lazy {
        findProjectFragment().run {
            ViewModelProvider(this, OverViewViewModelFactory(OverViewViewModelProducer(this@OverViewFragment))).get<OverViewViewModel>()
                    .apply {
                        saveSharedViewModel(SHARED_MODULE, this)
                    }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Pairs with `clipToPadding = false` below, so list items can scroll through the bottom
        // system-bar padding instead of being cut off.
        binding.recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.run {
            bind(viewModel, this@OverViewFragment)
            initLoadingState()
            clipToPadding = false
        }
        binding.refreshLayout.run {
            setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary))
            setOnRefreshListener {
                // 先变转圈动画,再刷新
                binding.recyclerView.setLoadingState(LoadingState.LOADING)
                // The result comes back through the `overviews` observer, which stops the refresh
                // spinner.
                viewModel.getOverViews()
            }
        }

        // Tied to the view lifecycle, so updates stop once the view is destroyed even though the
        // view model lives on. Every emission ends the refresh spinner, including an empty one.
        viewModel.overviews.observe(viewLifecycleOwner) {
            binding.refreshLayout.isRefreshing = false
            loadContent(it)
        }
    }

    /**
     * Walks the map in its insertion order, so the list shows widgets in the order the view model
     * put them in. A non-empty map clears the list and rebuilds it in full. An empty map only
     * switches the list to the empty state.
     */
    private fun loadContent(overViews: LinkedHashMap<String, ProjectWidgetContent>) {
        binding.recyclerView.apply {
            if (overViews.isNotEmpty()) {
                setLoadingState(LoadingState.SUCCESS)
                getData().clear()
                overViews.forEach {
                    val item = it.value
                    // A widget type matching none of these branches still gets a placeholder item,
                    // so its settings menu stays usable.
                    when (item.projectWidget.type) {
                        ProjectWidgetType.WORK_ITEM_TREND.type -> {
                            getData().add(ProjectTrendItemDefinition(item) { rootView, itemDefinition ->
                                openSettingMenu(item.projectWidget, rootView, itemDefinition)
                            })
                        }
                        ProjectWidgetType.WORK_ITEM_STATISTICS.type -> {
                            getData().add(WorkItemStatisticItemDefinition(item) { rootView, itemDefinition ->
                                openSettingMenu(item.projectWidget, rootView, itemDefinition)
                            })
                        }
                        ProjectWidgetType.PROJECT_BASIC.type -> {
                            // Permissions are read on each rebuild, so a permission change only
                            // shows after the next emission.
                            val hasWritePermission = projectViewModel.checkPermission()
                            val hasChangeState = projectViewModel.checkPermission(AgilePermission.PROJECT_CHANGE_STATE)
                            // Edits made inside the basic-info item go straight to
                            // `viewModel.submitNewBasicValue`.
                            getData().add(ProjectBasicItemDefinition(item, hasWritePermission, hasChangeState, viewModel::submitNewBasicValue) { rootView, itemDefinition ->
                                openSettingMenu(item.projectWidget, rootView, itemDefinition, false)
                            })
                        }
                        ProjectWidgetType.PROJECT_PROPERTY.type -> {
                            // For this type the content is cast to a list of `WorkItemProperty`.
                            // Each property becomes a nested item inside the widget.
                            val propertiesDefinitions = getPropertiesItemDefinitions(item.projectWidget.id, item.content as List<WorkItemProperty>)
                            getData().add(OverViewPropertyItemDefinition(item, propertiesDefinitions, ProjectPropertyClickFunction(item)) { rootView, itemDefiniton ->
                                openSettingMenu(item.projectWidget, rootView, itemDefiniton, false)
                            })
                        }
                        ProjectWidgetType.GENERAL_TEXT.type -> {
                            // The project name falls back to an empty string while the project has
                            // no value. Tapping the text opens the rich-text editor with a
                            // callback that holds this fragment and the widget.
                            getData().add(GeneralTextItemDefinition(
                                    projectName = projectViewModel.project.value?.project?.name ?: "",
                                    projectWidgetContent = item,
                                    click = { rootView, content ->
                                        rootView.context.theiaEditor(content,
                                                rootView,
                                                TheiaEditorCallbackImpl(this@OverViewFragment, item))
                                    }, settingClick = { rootView, itemDefiniton ->
                                openSettingMenu(item.projectWidget, rootView, itemDefiniton, false)
                            }))
                        }
                        else -> {
                            getData().add(EmptyOverViewItemDefinition(item.projectWidget) { rootView, itemDefinition ->
                                openSettingMenu(item.projectWidget, rootView, itemDefinition, false)
                            })
                        }
                    }
                }

            } else {
                setLoadingState(LoadingState.EMPTY)
            }
            // Runs once after the whole rebuild or the switch to the empty state, not once per
            // item.
            notifyChanged()
        }

    }

    /**
     * Only the trend and statistics items use the default `true`; every other type passes `false`,
     * so its menu shows refresh alone. The listener gets the dialog, the item, this fragment, the
     * widget and the view, so it can refresh or go full screen.
     */
    private fun openSettingMenu(projectWidget: ProjectWidget, rootView: View, itemDefinition: OverViewItemDefinition, canFullScreen: Boolean = true) {
        SettingActionDialog(projectWidget.name).run {
            setActions(arrayListOf<DialogAction>().apply {
                add(DialogAction(R.id.action_refresh, drawableRes(R.drawable.icon_overview_setting_refresh), stringRes(R.string.refresh)))
                if (canFullScreen) {
                    //添加全屏按钮
                    add(DialogAction(R.id.action_full_screen, drawableRes(R.drawable.icon_overview_setting_full_screen), stringRes(R.string.full_screen)))
                }
            })
            setOnActionListener(SettingActionListener(this, itemDefinition, this@OverViewFragment, projectWidget, rootView))

            // The dialog is shown from the fragment that owns `rootView`, which is looked up
            // through the view hierarchy.
            show(rootView.findFragment(), rootView)
        }
    }

    /**
     * Sets the exit animation on the current destination before navigating. The tapped view is
     * passed as a shared element under its own `transitionName`, so the target screen can animate
     * from it. For example, a `WORK_ITEM_TREND` widget with id "w1" opens the trend screen with
     * "w1" in its arguments. Any other type does nothing.
     */
    internal fun toFullScreen(rootView: View, projectWidget: ProjectWidget) {
        rootView.findCurrentDestinationSetExitAnimation()
        when (projectWidget.type) {
            ProjectWidgetType.WORK_ITEM_TREND.type -> {
                val args = OverviewTrendFragmentArgs(projectWidget.id).toBundle()
                rootView.findNavController().navigate(
                        R.id.action_projectFragment_to_overviewTrendFragment,
                        args,
                        null,
                        FragmentNavigatorExtras(rootView to rootView.transitionName)
                )
            }
            ProjectWidgetType.WORK_ITEM_STATISTICS.type -> {
                val args = OverviewStatisticsFragmentArgs(projectWidget.id).toBundle()
                rootView.findNavController().navigate(
                        R.id.action_projectFragment_to_overviewStatisticsFragment,
                        args,
                        null,
                        FragmentNavigatorExtras(rootView to rootView.transitionName)
                )
            }
            ProjectWidgetType.PROJECT_PROPERTY.type -> {
                val args = OverviewPropertyFragmentArgs(projectWidget.id, projectWidget.projectId,
                        "").toBundle()
                rootView.findNavController().navigate(
                        R.id.action_projectFragment_to_overviewPropertyFragment, args,
                        null,
                        FragmentNavigatorExtras(rootView to rootView.transitionName))
            }
        }
    }

    /**
     * Builds one nested item per property, in list order, and checks the write permission once for
     * each. It uses `viewLifecycleOwner`, so it must only run while the view exists. This holds
     * here because its only caller runs from the view-lifecycle observer.
     */
    private fun getPropertiesItemDefinitions(widgetId: String, properties: List<WorkItemProperty>): List<ItemDefinition> {
        return properties.map { property ->
            val writable = projectViewModel.checkPermission()
            overViewPropertyItem(
                    projectViewModel.projectId,
                    widgetId,
                    writable,
                    property,
                    binding.recyclerView,
                    viewLifecycleOwner
            )
        }
    }

    /**
     * Removes any menu items left on the shared toolbar, so this screen shows none.
     */
    override fun reconfigureToolbar(toolbar: Toolbar): Boolean {
        toolbar.menu.clear()
        return true
    }

    companion object {
        /**
         * Key under which `viewModel` is stored with `saveSharedViewModel`.
         */
        private const val SHARED_MODULE = "OverViewViewModel"
    }
}
