/*
 * Shows one idea, identified by the navigation argument id, as a header over tabbed pages whose
 * PagerData keys choose each child fragment. The detail view model is built for that id and shared
 * under it, and the participants and comment-area models wrap it, all scoped to this fragment.
 * Each ideaWithProps value rebuilds the toolbar menu and the header. For a deleted idea the menu
 * is cleared and the deleting user is fetched, which then fills a banner with a restore action.
 */
package com.evrovik.ship.detail.idea

import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.StateType
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.property.toOptionStyle
import com.evrovik.base.router.ideaDetailDeepLink
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.init
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selector.selectNullableUser
import com.evrovik.ship.R
import com.evrovik.ship.ShipPermission
import com.evrovik.ship.can
import com.evrovik.ship.databinding.FragmentIdeaDetailBinding
import com.evrovik.ship.detail.action.selectState
import com.evrovik.ship.detail.idea.comment.IDEA_COMMENT_AREA_FRAGMENT_TAG
import com.evrovik.ship.detail.idea.comment.IdeaCommentAreaFragment
import com.evrovik.ship.detail.idea.comment.IdeaCommentAreaViewModel
import com.evrovik.ship.detail.idea.comment.IdeaCommentBottomDialogFragment
import com.evrovik.ship.detail.idea.page.CustomerChildrenFragment
import com.evrovik.ship.detail.idea.page.IdeaPropertyPagerFragment
import com.evrovik.ship.detail.idea.page.RelationIdeaFragment
import com.evrovik.ship.detail.idea.page.TicketChildrenFragment
import com.evrovik.ship.detail.idea.participant.IdeaParticipantsDialogFragment
import com.evrovik.ship.detail.idea.participant.IdeaParticipantsViewModel
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.model.data.get
import com.evrovik.ship.selector.ProductUserSelectorAdapter

/**
 * Idea detail screen, in the style of the ticket's: a header with title, state, assignee,
 * priority and plan time, the pages in tabs, and comments and participants in a bottom bar.
 */
class IdeaDetailFragment : PagerFragment<IdeaDetailViewModel>() {

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val viewPager: ViewPager2
        get() = binding.viewPager

    private val args by navArgs<IdeaDetailFragmentArgs>()

    /**
     * Read from the arguments on first use and then fixed, so the view models, page arguments and
     * transition name all see one id.
     */
    private val ideaId by lazy { args.id }

    // Keeps the comment area's state when the view binding is released
    private val binding by FragmentViewBindingProperty(FragmentIdeaDetailBinding::class.java) { _ ->
        childFragmentManager.findFragmentByTag(IDEA_COMMENT_AREA_FRAGMENT_TAG)?.let { fragment ->
            fragmentStates[IDEA_COMMENT_AREA_FRAGMENT_TAG] =
                childFragmentManager.saveFragmentInstanceState(fragment)
        }
    }

    /** Saved child fragment states keyed by tag; the comment bottom sheet keeps its area here. */
    internal val fragmentStates = mutableMapOf<String, Fragment.SavedState?>()

    /**
     * Keys are string resource ids; a key not listed gets an empty Fragment, so a new tab shows
     * nothing until it is mapped here.
     */
    override val pagerDataToFragment: (PagerData) -> Fragment = {
        when (it.key) {
            R.string.idea_detail_pager_property -> IdeaPropertyPagerFragment()
            R.string.idea_detail_pager_customer -> CustomerChildrenFragment()
            R.string.idea_detail_pager_relation -> RelationIdeaFragment()
            R.string.idea_detail_pager_ticket -> TicketChildrenFragment()
            R.string.idea_detail_pager_deliverable -> {
                // The agile part's work item pages, loaded by name like the ticket's.
                val cls = Class.forName("com.evrovik.agile.ext.ShipWorkItemPagesFragment")
                (cls.newInstance() as Fragment).apply {
                    // Taken at the moment the page is created, so if the idea has not loaded yet
                    // the title argument is an empty string. The permission check is passed in its
                    // string form.
                    val idea = viewModel.ideaWithProps.value
                    arguments = bundleOf(
                        "permission" to viewModel.checkPermission(ShipPermission.IDEA_DELIVER).toString(),
                        "principalName" to "idea",
                        "principalId" to ideaId,
                        "title" to (idea?.idea?.title ?: ""),
                        "description" to "<p><p>"
                    )
                }
            }
            else -> Fragment()
        }
    }

    /**
     * The factory only runs when this fragment's ViewModelStore has no IdeaDetailViewModel yet, so
     * after recreation the existing model, still holding its first ideaId, is returned.
     * saveSharedViewModel then registers it under that id whenever this lazy is first read.
     */
    override val viewModel: IdeaDetailViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                IdeaDetailViewModel(ideaId) as T
        })[IdeaDetailViewModel::class.java].also {
            saveSharedViewModel(it.ideaId, it)
        }
    }

    /**
     * Built around the same detail model, only on first read, e.g. in onViewCreated when the
     * bottom bar exists.
     */
    private val participantsViewModel: IdeaParticipantsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                IdeaParticipantsViewModel(viewModel) as T
        })[IdeaParticipantsViewModel::class.java]
    }

    /**
     * Same pattern as the participants model: keyed by its own class in this fragment's store and
     * wrapping the detail model.
     */
    private val commentAreaViewModel: IdeaCommentAreaViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                IdeaCommentAreaViewModel(viewModel) as T
        })[IdeaCommentAreaViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container transform runs between the incoming shared element and this root, matched
        // by the transitionName set in onCreateView.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Falls back to the idea id, which is also deepLink's default, so both sides agree on the
        // shared element's name when none is given.
        binding.root.transitionName = args.transitionName ?: ideaId
        // toolbar, bottomCommentLayout, commentArea and typeTextView are nullable because not
        // every layout variant has them, and each use skips the view when it is absent.
        binding.toolbar?.applySystemBars(EdgeToEdge.MARGIN_TOP)
        binding.toolbar?.init()
        binding.bottomCommentLayout?.run {
            root.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
            // The comment icon and its text both open the same comment sheet; the member icon
            // opens the participants dialog.
            members.setOnClickListener { IdeaParticipantsDialogFragment().show(this@IdeaDetailFragment) }
            comment.setOnClickListener { IdeaCommentBottomDialogFragment().show(this@IdeaDetailFragment) }
            commentText.setOnClickListener { IdeaCommentBottomDialogFragment().show(this@IdeaDetailFragment) }
        }
        // The wide layout shows the comment area beside the pages instead of the bottom bar.
        binding.commentArea?.let {
            val fragment = IdeaCommentAreaFragment().apply {
                // A state saved when the binding was released is applied before the transaction,
                // since setInitialSavedState only works on a fragment not yet added. The tag lets
                // the release callback find this fragment again.
                fragmentStates[IDEA_COMMENT_AREA_FRAGMENT_TAG]?.let { state -> setInitialSavedState(state) }
            }
            childFragmentManager.beginTransaction()
                .replace(it.id, fragment, IDEA_COMMENT_AREA_FRAGMENT_TAG)
                .commit()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Delays the enter transition until the first pre-draw, so the container transform starts
        // from a laid-out view.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }

        binding.bottomCommentLayout?.run {
            participantsViewModel.participants.observe(viewLifecycleOwner) {
                membersCount.text = it.size.toString()
            }
            commentAreaViewModel.commentCount.observe(viewLifecycleOwner) {
                // A null count shows as 0.
                commentCount.text = (it ?: 0).toString()
            }
        }
        viewModel.run {
            ideaWithProps.observe(viewLifecycleOwner) {
                it ?: return@observe
                // The deleted banner is hidden on every update and shown again only after
                // deleteUser delivers a user, so an idea that is no longer deleted loses it.
                binding.headerLayout.includeDelete.deleteLayout.gone()
                loadMenu(it)
                loadHeader(it)
                if (it.idea.isDeleted) {
                    binding.toolbar?.menu?.clear()
                    getDeleteUser(it.idea.deletedBy)
                }
            }
            deleteUser.observe(viewLifecycleOwner) { user -> user?.let { setDeleteInfo(it) } }
            // Either event first dismisses the loading toast; event then closes the screen, while
            // restoreEvent keeps it open and calls getRestoreDetailInfo.
            event.observe(viewLifecycleOwner) {
                LoadingToast.dismiss(context)
                findNavController().navigateUp()
            }
            restoreEvent.observe(viewLifecycleOwner) {
                LoadingToast.dismiss(context)
                getRestoreDetailInfo()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume, not just the first, so observers of transitionEnd get true again
        // after returning to this screen.
        viewModel.transitionEnd.postValue(true)
    }

    private fun loadMenu(ideaWithProps: IdeaWithProps) {
        val toolbar = binding.toolbar ?: return
        // Cleared before inflating so repeated updates do not stack duplicate items; without the
        // delete-or-restore permission the menu stays empty.
        toolbar.menu.clear()
        if (!ShipPermission.DELETE_OR_RESTORE_IDEA.isPermitted(ideaWithProps.idea.permissions)) return
        toolbar.inflateMenu(R.menu.menu_idea_detail)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.delete) {
                requireContext().alter(message = stringRes(R.string.idea_detail_delete)) {
                    LoadingToast.show(context)
                    viewModel.deleteIdea()
                }
            }
            // Returns true for every item, so all clicks count as handled even though only delete
            // does anything.
            true
        }
    }

    private fun setDeleteInfo(user: User) {
        // No banner is built until the idea itself is loaded.
        val idea = viewModel.ideaWithProps.value?.idea ?: return
        binding.headerLayout.includeDelete.run {
            bgDelete.cornerRadius(dp(8))
            bgDelete.background = ColorDrawable("#FFCD5D".toColor().withAlpha(0.15f))
            deleteHintText.text = SpannableStringBuilder().apply {
                // If the icon map has no warning entry, an empty string is passed, leaving only
                // the spacer and the text.
                append(iconSpan(deleteHintText.context, iconMap["warning"]?.unicode ?: "", "#f6c659".toColor()))
                append(spaceTextSpan(dp(5)))
                append(stringRes(R.string.idea_deleted_desc, user.displayName, timeSeconds2MD(idea.deletedAt)))
            }
            deleteLayout.visible()
            recover.setOnClickListener {
                // Restore re-checks the delete-or-restore permission at click time, and only shows
                // the toast and calls restoreIdea when the check passes.
                viewModel.checkRestorePermission(ShipPermission.DELETE_OR_RESTORE_IDEA).can {
                    LoadingToast.show(context)
                    viewModel.restoreIdea()
                }
            }
        }
    }

    private fun loadHeader(ideaWithProps: IdeaWithProps) {
        val header = binding.headerLayout
        val stateProperty = ideaWithProps.get("state_id")
        // The parsed State is also stored in the property's parsedValue; a missing property, a
        // missing value or a result of another type leaves state null.
        val state = stateProperty?.let { p ->
            p.value?.let { p.parseValue(it, State::class).also { parsed -> p.parsedValue = parsed } }
        } as? State
        binding.typeTextView?.text = "${stringRes(R.string.idea)} ${ideaWithProps.idea.wholeIdentifier}"
        header.parentTitle.text = ideaWithProps.get("product_name")?.let { p ->
            p.value?.let { p.parseValue(it, String::class) }
        } as? String ?: ""

        // Title: committed with the keyboard's Done, when the idea may be edited.
        header.titleEditText.run {
            // The title property's value wins over idea.title, and this local value is what the
            // Done handler compares against.
            val title = ideaWithProps.get("title")?.let { p ->
                p.value?.let { p.parseValue(it, String::class) }
            } as? String ?: ideaWithProps.idea.title
            // Strike-through is added for completed or closed states and explicitly removed
            // otherwise, since the same view is rebound on each update.
            if (state?.type == StateType.COMPLETED.key || state?.type == StateType.CLOSE.key) {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
            setText(title)
            isEnabled = viewModel.checkPermission()
            // setSingleLine gives the keyboard a Done action instead of a newline, while turning
            // off horizontal scrolling and lifting maxLines lets a long title wrap over several
            // lines.
            setSingleLine()
            setHorizontallyScrolling(false)
            maxLines = Integer.MAX_VALUE
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Blank or unchanged text is not sent, e.g. "  Plan  " against a current title
                    // "Plan" trims to the same value and only clears focus.
                    val newTitle = text?.toString()?.trim() ?: ""
                    if (newTitle.isNotEmpty() && newTitle != title) {
                        viewModel.setIdeaInfo(ideaWithProps.get("title"), newTitle)
                    }
                    clearFocus()
                }
                // Returns true for every editor action, so none reaches the default handling.
                true
            }
        }

        // State: the selectable states of this idea.
        header.stateHolder.run {
            // Without a parsed state, the chip shows an empty name in the fallback color.
            setPropertyInfo(state?.name ?: "", com.evrovik.base.property.OptionStyle.AROUND_CORNER, (state?.color ?: "#F6C659").toColor())
            // Cleared first so that a refresh after losing the permission leaves the chip inert; a
            // listener is attached again only when the check passes.
            setOnClickListener(null)
            viewModel.checkPermission(ShipPermission.UPDATE_IDEA_STATE).can {
                setOnClickListener {
                    // The picker starts from the current state, and the choice is applied by its
                    // id together with the idea's product id.
                    selectState(this@IdeaDetailFragment, Model.IDEA, ideaId, state) { selected ->
                        viewModel.setIdeaState(selected.id, ideaWithProps.idea.productId)
                    }
                }
            }
        }

        // Assignee: a member of the product, or nobody.
        val assigneeProperty = ideaWithProps.get("assignee")
        // Same parse-and-cache pattern as state, typed as User.
        val assignee = assigneeProperty?.let { p ->
            p.value?.let { p.parseValue(it, User::class).also { parsed -> p.parsedValue = parsed } }
        } as? User
        header.avatarHolder.run {
            setAssignee(assignee)
            setOnClickListener(null)
            viewModel.checkPermission().can {
                setOnClickListener {
                    // Candidates come from the idea's product; picking nobody sends a null uid for
                    // the assignee property.
                    selectNullableUser(
                        ProductUserSelectorAdapter(ideaWithProps.idea.productId),
                        assignee?.toMiniUser()
                    ) { user ->
                        viewModel.setIdeaProperty(assigneeProperty, user?.uid)
                    }
                }
            }
        }

        val priorityProperty = ideaWithProps.get("priority")
        // Priority is not cached in parsedValue; when it is absent, the name, style and color are
        // all passed as null.
        val priority = priorityProperty?.let { p ->
            p.value?.let { p.parseValue(it, Select::class) }
        } as? Select
        header.priorityHolder.setPropertyInfo(
            priority?.name,
            priorityProperty?.optionStyle?.toOptionStyle(),
            priority?.color?.toColor()
        )

        val planAt = ideaWithProps.get("plan_at")
        // The plan time is passed as the raw parsed string, or null when the property or its value
        // is missing.
        header.timeHolder.setPropertyInfo(planAt?.let { p ->
            p.value?.let { p.parseValue(it, String::class) }
        } as? String)
    }

    companion object {
        /**
         * transitionName defaults to the id, matching the fallback onCreateView uses for the root.
         */
        fun deepLink(id: String, locateTo: String? = null, transitionName: String = id): Uri =
            ideaDetailDeepLink(id, locateTo, transitionName)
    }
}
