/*
 * Shows one project as a PresentationScaffold: the toolbar, chip group and component container
 * come from the view binding, and each component's "key" extra picks the fragment that renders it.
 * A ProjectViewModel is built lazily and registered as shared under the projectId. It supplies the
 * project, whose name fills the title and labels the saved deep-link destination. The settings
 * button opens a dialog whose entries depend on basicSettingPermission. Each entry sets
 * shared-axis transitions and then navigates with the projectId. The container transform set in
 * onCreate runs as a postponed enter transition, started on the first pre-draw.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.Toolbar
import androidx.core.net.toUri
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.chip.ChipGroup
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentProjectBinding
import com.evrovik.agile.model.data.ComponentKey
import com.evrovik.agile.project.components.backlog.BacklogComponentFragment
import com.evrovik.agile.project.components.deliverable.DeliverableComponentFragment
import com.evrovik.agile.project.components.kanban.KanbanComponentFragment
import com.evrovik.agile.project.components.milestone.MilestoneComponentFragment
import com.evrovik.agile.project.components.overview.OverViewComponentFragment
import com.evrovik.agile.project.components.plan.PlanComponentFragment
import com.evrovik.agile.project.components.release.ReleaseComponentFragment
import com.evrovik.agile.project.components.sprint.SprintsComponentFragment
import com.evrovik.agile.project.components.table.TableComponentFragment
import com.evrovik.base.components.presentation.Component
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.base.components.presentation.PresentationScaffold
import com.evrovik.base.router.DeepLinkRouterDestination
import com.evrovik.base.router.saveCurrentDestination
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.requireFindParentFragmentOf
import com.evrovik.base.tools.init
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.dialog.ExpandableAction
import com.evrovik.base.widgets.dialog.ListExpandableDialogFragment
import kotlinx.coroutines.launch

class ProjectFragment : PresentationScaffold() {

    override val toolbar: Toolbar get() = binding.toolbar
    override val chipGroup: ChipGroup get() = binding.chipGroup
    override val chipGroupHorizontalScrollView: HorizontalScrollView
        get() = binding.chipGroupScrollview
    override val componentFragmentContainer: FrameLayout get() = binding.componentContainer

    internal val binding by FragmentViewBindingProperty(FragmentProjectBinding::class.java, null)
    private val args: ProjectFragmentArgs by navArgs()
    /**
     * Lazy, so navArgs is read on first use, when the fragment's arguments are in place, and only
     * once per instance.
     */
    val projectId by lazy { args.projectId }
    val projectTemplateType by lazy { args.templateType }

    /**
     * The factory passes projectId and the template type to the ViewModel constructor, and the
     * instance is registered under that id via saveSharedViewModel.
     */
    override val viewModel: ProjectViewModel by lazy {
        ViewModelProvider(
            this,
            ProjectSceneViewModelFactory(this, ProjectViewModelCreator(this))
        )[ProjectViewModel::class.java].apply {
            // The lazy block runs once per fragment instance, so the model is registered under
            // this projectId once.
            saveSharedViewModel(projectId, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Animates from the shared element into the root view, which gets its transitionName in
        // onCreateView.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onResume() {
        super.onResume()
        // postValue hands the value to the main thread later, so observers see true after this
        // call returns.
        viewModel.containerTransitionEnd.postValue(true)
        // Runs on every resume, including the return from the members, settings, advanced and
        // recycle screens, so edits made there are reloaded.
        viewModel.refreshProjectJson()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root takes side insets and the toolbar takes a top margin, so content clears the
        // system bars without padding the whole screen at the top.
        binding.root.applySystemBars(EdgeToEdge.PADDING_LEFT or EdgeToEdge.PADDING_RIGHT)
        binding.toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
        // Must equal the name the source view used for the container transform, and falls back to
        // projectId when no transitionName argument was given.
        binding.root.transitionName = args.transitionName ?: args.projectId
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The enter transition waits until the view tree has been laid out and is about to draw,
        // so the transform measures real bounds.
        postponeEnterTransition()
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }

        binding.toolbar.init()
        viewModel.project.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // Layouts without a separate title view fall back to the toolbar title
            binding.toolbarTitle?.apply { text = it.project.name }
                ?: run { binding.toolbar.title = it.project.name }
            // Runs for every non-null project emission, so the saved destination follows renames.
            // Its label is the localized project word, a hyphen and the name, and its link is
            // deepLink(projectId) without a transitionName.
            viewModel.authScope.launch {
                saveCurrentDestination(
                    DeepLinkRouterDestination(
                        deepLink(projectId),
                        stringRes(R.string.project) + "-" + it.project.name
                    )
                )
            }
        }
        // The click listener is replaced on each permission emission, so a click builds the dialog
        // from the latest value. The safe call skips layouts that have no projectSetting view.
        viewModel.basicSettingPermission.observe(viewLifecycleOwner) { basicSettingPermission ->
            binding.projectSetting?.setOnClickListener { v ->
                val dialog = ListExpandableDialogFragment()
                // Members is the one entry shown regardless of permission. The flag is passed as
                // "== true", so a null permission reaches the members screen as false.
                val membersAction = ExpandableAction(
                    iconTextSpan(v.context, stringRes(R.string.project_members), iconMap["guest_group"]!!.unicode)
                ) {
                    // Forward X-axis exit and backward reenter make this screen slide out and then
                    // back when the pushed screen is popped.
                    exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                    reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                    findNavController().navigate(
                        R.id.action_projectFragment_to_projectMembersFragment,
                        ProjectMembersFragmentArgs(
                            projectId,
                            basicSettingPermission == true
                        ).toBundle()
                    )
                }
                val settingAction = ExpandableAction(
                    iconTextSpan(v.context, stringRes(R.string.project_setting), iconMap["edit_info"]!!.unicode)
                ) {
                    exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                    reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                    findNavController().navigate(
                        R.id.action_projectFragment_to_projectSettingFragment,
                        ProjectSettingFragmentArgs(
                            projectId
                        ).toBundle()
                    )
                }
                val advancedAction = ExpandableAction(
                    iconTextSpan(v.context, stringRes(R.string.project_advanced), iconMap["page_setting"]!!.unicode)
                ) {
                    exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                    reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                    findNavController().navigate(
                        R.id.action_projectFragment_to_projectAdvancedSettingFragment,
                        ProjectAdvancedSettingFragmentArgs(
                            projectId
                        ).toBundle()
                    )
                }
                val recycleAction = ExpandableAction(
                    iconTextSpan(v.context, stringRes(R.string.project_recycle), iconMap["recycle"]!!.unicode)
                ) {
                    exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                    reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                    findNavController().navigate(
                        R.id.action_projectFragment_to_projectRecycleFragment,
                        // The recycle bin is the trash screen of the project.
                        TrashFragmentArgs(
                            projectId,
                            viewModel.project.value?.project?.templateType ?: args.templateType
                        ).toBundle()
                    )
                }
                // Settings, advanced and recycle are added after members, in that order, and only
                // when the permission is true.
                dialog.actions.apply {
                    clear()
                    add(membersAction)
                    if (basicSettingPermission!!) {
                        add(settingAction)
                        add(advancedAction)
                        add(recycleAction)
                    }
                }
                dialog.show(v)
            }
        }
    }

    /**
     * Returns null for any key not listed. The backlog fragment serves both the backlog and defect
     * keys.
     */
    override fun createComponentFragment(component: Component): ComponentFragment? {
        val key = component.extra.getString("key")
        return when (key) {
            ComponentKey.OVERVIEW.value -> OverViewComponentFragment()
            ComponentKey.KANBAN.value -> KanbanComponentFragment()
            ComponentKey.TABLE.value -> TableComponentFragment()
            ComponentKey.BACKLOG.value, ComponentKey.DEFECT.value -> BacklogComponentFragment()
            ComponentKey.RELEASE.value -> ReleaseComponentFragment()
            // Created by reflection from a class name, so that class must be on the classpath with
            // a public no-argument constructor. Otherwise forName or newInstance throws here. Its
            // arguments name the owner as "project", with the id taken from the view model.
            ComponentKey.DOCS.value -> (Class.forName("com.evrovik.wiki.ext.SpaceComponentFragment")
                .newInstance() as ComponentFragment).apply {
                    arguments = Bundle().apply {
                        putString("principalName", "PROJECT".lowercase())
                        putString("principalId", this@ProjectFragment.viewModel.projectId)
                    }
                }
            ComponentKey.PLAN.value -> PlanComponentFragment()
            ComponentKey.MILESTONE.value -> MilestoneComponentFragment()
            ComponentKey.DELIVERABLE.value -> DeliverableComponentFragment()
            ComponentKey.SPRINT.value -> SprintsComponentFragment()
            else -> null
        }
    }

    companion object {
        fun deepLink(projectId: String, transitionName: String? = null) = StringBuilder().apply {
            append("evrovik://agile/project?projectId=${projectId}&transitionName=")
            if (transitionName != null) {
                append(transitionName)
            }
        }.toString().toUri()
    }
}

/**
 * Lets a fragment nested anywhere beneath the project screen reach that screen through
 * requireFindParentFragmentOf.
 */
fun Fragment.findProjectFragment(): Fragment {
    return requireFindParentFragmentOf(ProjectFragment::class.java)
}
