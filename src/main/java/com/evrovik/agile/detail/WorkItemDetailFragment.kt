/*
 * Shows one work item's detail screen. It has a tabbed pager whose pages are picked by each
 * PagerData key, a header, a label with the item's type and identifier, and a comment area. The
 * comment area is either an embedded child fragment or a bottom bar that opens dialogs. The
 * comment-area and participants view models are both built around the single
 * WorkItemDetailViewModel. The comment area's saved state lives in fragmentStates, which is
 * written into the instance Bundle, restored in onCreate and applied in init when the child
 * fragment is re-created. onViewCreated postpones the enter transition, wires the views, shows the
 * loading state and switches to the common state once work item properties arrive.
 */
package com.evrovik.agile.detail

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentWorkItemDetailBinding
import com.evrovik.agile.detail.page.AssociatedWorkItemFragment
import com.evrovik.agile.detail.page.ChildrenPagerFragment
import com.evrovik.agile.detail.page.DeliverablePagerFragment
import com.evrovik.agile.detail.page.DependencyPagerFragment
import com.evrovik.agile.detail.page.PropertyPagerFragment
import com.evrovik.agile.detail.page.RelationPagerFragment
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.get
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.FragmentStates
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.RemoveWebViewTransitionListenerAdapter
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.init
import com.evrovik.base.tools.initAsToolbar
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment
import com.evrovik.base.window.newWindow
import kotlinx.coroutines.launch

class WorkItemDetailFragment : PagerFragment<WorkItemDetailViewModel>() {
    companion object {
        /**
         * Saved-state key recording whether a child fragment sat in sameWindowContainer when state
         * was saved; if true, onViewCreated reopens the comment bottom dialog.
         */
        private const val BOTTOM_COMMENT_SHOWN = "bottomCommentShown"

        /**
         * Argument key read by locateTo; after consumeLocateTo removes it, locateTo returns null
         * for the rest of this fragment's life.
         */
        private const val ARG_LOCATE_TO = "locateTo"
    }

    private val args by navArgs<WorkItemDetailFragmentArgs>()

    internal val workItemId: String by lazy { args.id }

    /**
     * Falls back to the work item id when the navigation arguments carry no transition name; init
     * assigns it to the root view.
     */
    private val transitionName: String by lazy { args.transitionName ?: workItemId }

    // Saves the comment area's state when the binding is released
    private val binding by FragmentViewBindingProperty(FragmentWorkItemDetailBinding::class.java) {
        childFragmentManager.findFragmentByTag("commentAreaFragment")?.let { commentAreaFragment ->
            childFragmentManager.saveFragmentInstanceState(commentAreaFragment)?.let { state ->
                fragmentStates["commentAreaFragment"] = state
            }
        }
    }

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val viewPager: ViewPager2
        get() = binding.viewPager

    /**
     * Builds a fresh page for each tab key. Both the children and plan keys produce
     * ChildrenPagerFragment, and any unknown key gets an empty Fragment.
     */
    override val pagerDataToFragment: (data: PagerData) -> Fragment = { data ->
        when (data.key) {
            R.string.work_item_detail_pager_property -> PropertyPagerFragment()

            R.string.work_item_detail_pager_children -> ChildrenPagerFragment()

            R.string.work_item_detail_pager_dependency -> DependencyPagerFragment()

            R.string.work_item_detail_pager_relation -> RelationPagerFragment()

            R.string.work_item_detail_pager_workload -> WorkloadPagerFactory()

            R.string.work_item_detail_pager_story_workload -> StoryWorkloadPagerFactory()

            // Pages of the ship module are created by class name
            R.string.work_item_detail_pager_idea -> (Class.forName("com.evrovik.ship.ext.WorkItemIdeasPagerFragment")
                .newInstance() as Fragment).apply {
                // The page is created through its no-argument constructor, so the work item id
                // reaches it only through this arguments Bundle.
                arguments = Bundle().apply {
                    putString("WorkItemShipPagerFragment.workItemId", workItemId)
                }
            }

            R.string.work_item_detail_pager_ticket -> (Class.forName("com.evrovik.ship.ext.WorkItemTicketsPagerFragment")
                .newInstance() as Fragment).apply {
                arguments = Bundle().apply {
                    putString("WorkItemShipPagerFragment.workItemId", workItemId)
                }
            }

            R.string.work_item_detail_pager_plan -> ChildrenPagerFragment()

            R.string.work_item_detail_pager_deliverable -> DeliverablePagerFragment()

            R.string.work_item_detail_pager_associated_work_item -> AssociatedWorkItemFragment()

            else -> Fragment()
        }

    }

    /**
     * Built on first access, and that same access registers it under its workItemId through
     * saveSharedViewModel. Both lazy view models below wrap this instance, so reading either one
     * creates it first.
     */
    override val viewModel: WorkItemDetailViewModel by lazy {
        val viewModel = ViewModelProvider(
            this,
            WorkItemDetailViewModelProviderFactory(this, WorkItemDetailViewModelInitializer(this))
        ).get(WorkItemDetailViewModel::class.java)
        saveSharedViewModel(viewModel.workItemId, viewModel)
        viewModel
    }

    private val commentAreaViewModel: WorkItemCommentAreaViewModel by lazy {
        // The factory runs only when this fragment's ViewModelStore has no
        // WorkItemCommentAreaViewModel yet; otherwise the stored one is returned with its original
        // wrapped view model.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                WorkItemCommentAreaViewModel(viewModel) as T
        }).get(WorkItemCommentAreaViewModel::class.java)
    }

    private val participantsViewModel: WorkItemParticipantsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                WorkItemParticipantsViewModel(viewModel) as T
        }).get(WorkItemParticipantsViewModel::class.java)
    }

    /**
     * Keyed by child fragment tag. It is filled from the saved Bundle in onCreate and by the
     * binding's release callback, and read in init when the comment area fragment is recreated.
     */
    internal val fragmentStates = mutableMapOf<String, Fragment.SavedState?>()

    internal val locateTo: String?
        get() = arguments?.getString(ARG_LOCATE_TO)

    internal fun consumeLocateTo() {
        arguments?.remove(ARG_LOCATE_TO)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = MaterialContainerTransform()
        sharedElementReturnTransition = MaterialContainerTransform().apply {
            addListener(RemoveWebViewTransitionListenerAdapter(this@WorkItemDetailFragment))
        }
        // Restored entries are merged into the map rather than replacing it.
        savedInstanceState?.getParcelable<FragmentStates>("fragmentStates")?.let {
            it.states.forEach { (key, state) ->
                fragmentStates[key] = state
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written before the view check, so fragment states survive even when the view was already
        // destroyed.
        outState.putParcelable("fragmentStates", FragmentStates(fragmentStates))
        // The binding needs a live view, so the flag below is skipped when none exists.
        if (view == null) return
        // Layouts without sameWindowContainer write no flag, and onViewCreated then reads the
        // default false.
        binding.sameWindowContainer?.let { container ->
            outState.putBoolean(BOTTOM_COMMENT_SHOWN,
                childFragmentManager.findFragmentById(container.id) != null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Posts true on every resume, not only the first one.
        viewModel.transitionEnd.postValue(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Layouts with a toolbar get a top margin and a padded bottom comment bar. Layouts without
        // one pad the navigation rail, the content and the side comment area against the system
        // bars instead.
        if (binding.toolbar != null) {
            binding.toolbar?.applySystemBars(EdgeToEdge.MARGIN_TOP)
            binding.bottomCommentLayout?.root?.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
        } else {
            binding.navigationRail?.applySystemBars(EdgeToEdge.PADDING_LEFT or EdgeToEdge.PADDING_TOP)
            binding.detailContent.applySystemBars(EdgeToEdge.PADDING_TOP)
            binding.commentArea?.applySystemBars(EdgeToEdge.PADDING_TOP or EdgeToEdge.PADDING_RIGHT)
        }

        return binding.root
    }

    private fun init() {
        // Shared-element transitions pair views by this name, so it must equal the name used by
        // the screen that opened this one.
        binding.root.transitionName = transitionName

        binding.bottomCommentLayout?.apply {
            root.setBackgroundColor(colorRes(R.color.white))
            root.elevation = dp(4).toFloat()

            members.setOnClickListener {
                WorkItemParticipantsDialogFragment().show(this@WorkItemDetailFragment)
            }
            // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
            // and are registered again on the next init.
            participantsViewModel.participants.observe(viewLifecycleOwner) { participants ->
                membersCount.text = participants.size.toString()
            }

            comment.setOnClickListener {
                WorkItemCommentBottomDialogFragment().show(this@WorkItemDetailFragment)
            }
            commentText.setOnClickListener {
                WorkItemCommentBottomDialogFragment().show(this@WorkItemDetailFragment)
            }
            // A null count clears the text instead of showing "null".
            commentAreaViewModel.commentCount.observe(viewLifecycleOwner) { count ->
                commentCount.text = count?.toString()
            }
        }

        // Present only in layouts with a side comment area. The tag is the same one the binding's
        // release callback looks up to save this fragment's state.
        binding.commentArea?.let {
            val commentAreaFragment =
                WorkItemCommentAreaFragment().apply {
                    fragmentStates["commentAreaFragment"]?.let { state ->
                        setInitialSavedState(state)
                    }
                }

            childFragmentManager.commit {
                replace(it.id, commentAreaFragment, "commentAreaFragment")
            }
        }

        // One listener serves both the toolbar menu and the navigation rail. It returns true for
        // every item, including ids that no branch matches.
        val menuItemClickListener = MenuItem.OnMenuItemClickListener {
            when (it.itemId) {
                // Opens the same item in a new window, passing the original locateTo argument and
                // the same transition-name fallback as transitionName.
                R.id.new_window -> newWindow(
                    workItemDetailDeepLink(
                        args.id,
                        args.locateTo,
                        args.transitionName ?: args.id
                    )
                )

                // Delete and archive run only after the user confirms the alert.
                R.id.delete -> requireContext().alter(
                    message = stringRes(R.string.work_item_detail_delete_alert),
                    onPositive = { viewModel.deleteWorkItem() }
                )

                R.id.archive -> requireContext().alter(
                    message = stringRes(R.string.work_item_detail_archive_alert),
                    onPositive = { viewModel.archiveWorkItem() }
                )

            }
            true
        }
        binding.toolbar?.apply {
            this.init()

            inflateMenu(R.menu.menu_work_item_detail)

            menu.forEach {
                it.setOnMenuItemClickListener(menuItemClickListener)
            }
        }

        binding.navigationRail?.initAsToolbar(
            R.menu.menu_work_item_detail,
            menuItemClickListener = menuItemClickListener
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Holds the enter transition until the first pre-draw, so the container transform starts
        // once the view has been laid out.
        postponeEnterTransition()

        view.doOnPreDraw {
            startPostponedEnterTransition()
        }

        // Views are wired before the layout description is loaded and set to its loading state.
        init()

        binding.root.apply {
            // The root stays in the loading state until workItemWithProps first emits, and then
            // moves to common.
            loadLayoutDescription(R.xml.fragment_work_item_detail_state)
            setState(R.id.loading, 0, 0)
        }

        // Reopens the bottom comment dialog that was showing before the state was saved.
        if (savedInstanceState?.getBoolean(BOTTOM_COMMENT_SHOWN, false) == true) {
            WorkItemCommentBottomDialogFragment().show(this)
        }

        viewModel.finishEvent.observe(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
        // The parsed value is cached in property.parsedValue. If the title is missing, has a null
        // value or does not parse to a String, no update runs. The launch uses the view model's
        // scope, so the update is not cancelled when the view goes away.
        viewModel.workItemWithProps.observe(viewLifecycleOwner) { workItemWithProperties ->
            workItemWithProperties.get("title")?.let { property ->
                val title = property.value?.let { value ->
                    property.parseValue(value, String::class)
                        .also { property.parsedValue = it } as? String
                }
                title?.let {
                    viewModel.authScope.launch {
                        viewModel.updateTitle(it)
                    }
                }
            }
            binding.root.setState(R.id.common, 0, 0)

            binding.typeTextView?.apply {
                // Falls back to EPIC when the type property is missing, its value is null, or it
                // does not parse to a WorkItemType.
                val type = workItemWithProperties.get("type")?.let { property ->
                    property.value?.let { value ->
                        property.parseValue(value, WorkItemType::class)
                            .also { property.parsedValue = it } as? WorkItemType
                    }
                } ?: WorkItemType.EPIC

                // Label text is the type icon in the type color, an 8 dp gap, then the work item's
                // full identifier.
                text = SpannableStringBuilder().apply {
                    append(iconSpan(context, type.getIconUnicode(), type.color.toColor()))
                    append(spaceTextSpan(dp(8)))
                    append(workItemWithProperties.workItem.wholeIdentifier)
                }

                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.shape_corners_sm_solid_light,
                    context.theme
                )
                // The background tint uses the type color through toColor(0.1f), while the icon
                // above uses toColor() with no argument.
                backgroundTintList =
                    ColorStateList.valueOf(type.color.toColor(0.1f))
            }
        }

        viewModel.header.observe(viewLifecycleOwner) {
            // A null header leaves the header layout as it was.
            it?.bind(binding.headerLayout.root)
        }

        // Handling of the inoperable state is delegated to the view model, with this fragment as
        // host.
        viewModel.stateInoperable.observe(viewLifecycleOwner) { inoperable ->
            viewModel.onStateInoperable(this, inoperable)
        }
    }
}
