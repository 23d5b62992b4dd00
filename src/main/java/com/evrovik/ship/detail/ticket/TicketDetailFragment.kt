/*
 * Shows one ticket: a header with title, state, assignee, solution and priority, a tabbed pager of
 * pages, and either a bottom comment bar or a side comment area, depending on which views the
 * inflated layout provides. TicketDetailViewModel, created for the ticket id from the navigation
 * arguments, is the hub. Its ticketWithProps drives the header and menus, and its events close or
 * reload the screen. The participant and comment-area view models are built on top of it. Header
 * edits go through the top-level callback builders at the end, which open selectors and write the
 * choice back through the view model. The comment area's saved state travels through
 * fragmentStates: it is stored when the binding is released and in onSaveInstanceState, restored
 * in onCreate, and applied when the child fragment is recreated in initToolBar.
 */
package com.evrovik.ship.detail.ticket

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.base.flutter.FlutterEnginePool
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.StateType
import com.evrovik.base.model.data.User
import com.evrovik.base.network.currentJson
import com.evrovik.base.property.OptionStyle
import com.evrovik.base.property.toOptionStyle
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.FragmentStates
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.init
import com.evrovik.base.tools.initAsToolbar
import com.evrovik.base.tools.RemoveWebViewTransitionListenerAdapter
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.toSelect
import com.evrovik.ship.R
import com.evrovik.ship.ShipPermission
import com.evrovik.ship.can
import com.evrovik.ship.databinding.FragmentTicketDetailBinding
import com.evrovik.ship.detail.ticket.page.CustomerCommentFragment
import com.evrovik.ship.detail.ticket.page.RelationIdeaFragment
import com.evrovik.ship.detail.ticket.page.TicketPropertyPagerFragment
import com.evrovik.ship.detail.ticket.participant.TicketParticipantsDialogFragment
import com.evrovik.ship.detail.ticket.participant.TicketParticipantsViewModel
import com.evrovik.ship.model.data.ShipProperty
import com.evrovik.ship.model.data.get
import com.evrovik.ship.model.data.TicketWithProps
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.evrovik.base.databinding.LayoutBottomCommentLayoutBinding
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.widgets.AssigneePropertyHolder
import com.evrovik.base.widgets.CommonSelectorAdapter
import com.evrovik.base.widgets.PropertyHolder
import com.evrovik.base.widgets.selectCommon
import com.evrovik.base.widgets.selector.selectNullableUser
import com.evrovik.ship.detail.action.selectState
import com.evrovik.ship.selector.ProductUserSelectorAdapter
import org.json.JSONArray
import org.json.JSONObject

/**
 * The pager base class takes its tab bar, pager and page factory from the three overrides below;
 * the view model it is typed on is created lazily further down.
 */
class TicketDetailFragment : PagerFragment<TicketDetailViewModel>() {

    /**
     * Both getters read the binding, so they are only valid while the fragment's view exists.
     */
    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val viewPager: ViewPager2
        get() = binding.viewPager

    /**
     * Lazy, so navArgs is read on first use, after the arguments are attached; the same id keys
     * the view model, the shared view model registration and the work-item page.
     */
    private val ticketId by lazy {
        args.id
    }

    private val args by navArgs<TicketDetailFragmentArgs>()

    /**
     * Falls back to the ticket id when no transition name was passed; initToolBar puts it on the
     * root view for the shared-element transform.
     */
    private val transitionName by lazy {
        args.transitionName ?: ticketId
    }

    // Keeps the comment area's state when the view binding is released
    private val binding by FragmentViewBindingProperty(FragmentTicketDetailBinding::class.java) { _ ->
        childFragmentManager.findFragmentByTag("ticketCommentAreaFragment")?.let { fragment ->
            fragmentStates["ticketCommentAreaFragment"] =
                childFragmentManager.saveFragmentInstanceState(fragment)
        }
    }

    /**
     * Saved child-fragment states keyed by fragment tag; only the comment area's entry is written
     * in this file. onCreate refills it from the saved bundle, the binding release callback
     * updates it, and initToolBar applies it.
     */
    internal val fragmentStates = mutableMapOf<String, Fragment.SavedState?>()

    /**
     * Builds each pager page from its key, a string resource id; any key not listed gets an empty
     * Fragment.
     */
    override val pagerDataToFragment: (PagerData) -> Fragment = {
        @Suppress("ElseCaseInsteadOfExhaustiveWhen")
        when (it.key) {
            R.string.ticket_detail_pager_property ->
                TicketPropertyPagerFragment()

            R.string.ticket_detail_pager_relation_idea ->
                RelationIdeaFragment()

            R.string.ticket_detail_pager_relation_work_item -> {
                // The work-item page is loaded reflectively by class name, so this file needs no
                // compile-time reference to it; Class.forName throws if that class is not on the
                // classpath.
                val cls =
                    Class.forName("com.evrovik.agile.ext.ShipWorkItemPagesFragment")
                (cls.newInstance() as Fragment).apply {
                    val principalName = "ticket"
                    val principalId = ticketId
                    // Title and description are parsed from the current ticket, and the parsed
                    // value is cached back on the property; each becomes null when the ticket is
                    // not loaded yet, the property or its value is missing, or the parsed value is
                    // not a String.
                    val title = viewModel.ticketWithProps.value?.get("title")?.let { property ->
                        property.value?.let { value ->
                            property.parseValue(value, String::class).also { parsed -> property.parsedValue = parsed }
                        }
                    } as? String
                    val description =
                        viewModel.ticketWithProps.value?.get("description")?.let { property ->
                            property.value?.let { value ->
                                property.parseValue(value, String::class).also { parsed -> property.parsedValue = parsed }
                            }
                        } as? String
                    // The IDEA_DELIVER permission result is passed as a string, with the ticket as
                    // principal; a missing description falls back to a fixed placeholder string.
                    arguments = bundleOf(
                        "permission" to viewModel.checkPermission(ShipPermission.IDEA_DELIVER).toString(),
                        "principalName" to principalName,
                        "principalId" to principalId,
                        "title" to title,
                        "description" to (description ?: "<p><p>")
                    )
                }
            }

            R.string.ticket_detail_pager_relation_customer_comment ->
                CustomerCommentFragment()

            else ->
                Fragment()
        }
    }

    /**
     * The target to locate, read from the fragment arguments on every access rather than cached.
     */
    internal val locateTo: String?
        get() = arguments?.getString(ARG_LOCATE_TO)

    internal fun consumeLocateTo() {
        // Removing the argument makes later reads of locateTo return null, so the target is acted
        // on once, including after recreation, because the arguments bundle is kept with the
        // fragment.
        arguments?.remove(ARG_LOCATE_TO)
    }

    /**
     * Scoped to this fragment through a factory so the view model receives the ticket id; after
     * recreation ViewModelProvider returns the existing instance and the factory is not called
     * again.
     */
    override val viewModel: TicketDetailViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TicketDetailViewModel(ticketId) as T
        })[TicketDetailViewModel::class.java].also {
            // The instance is also registered under its ticket id through saveSharedViewModel, on
            // the first access of this lazy in each fragment instance.
            saveSharedViewModel(it.ticketId, it)
        }
    }

    /**
     * Both secondary view models are built from the detail view model, so first touching either of
     * them also creates viewModel.
     */
    private val participantsViewModel: TicketParticipantsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TicketParticipantsViewModel(viewModel) as T
        })[TicketParticipantsViewModel::class.java]
    }

    private val commentAreaViewModel: TicketCommentAreaViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TicketCommentAreaViewModel(viewModel) as T
        })[TicketCommentAreaViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Container transforms for entering and returning; the return transform also gets a
        // listener built with this fragment.
        sharedElementEnterTransition = MaterialContainerTransform()
        sharedElementReturnTransition =
            MaterialContainerTransform().apply {
                addListener(RemoveWebViewTransitionListenerAdapter(this@TicketDetailFragment))
            }

        // Restores the map written in onSaveInstanceState before onCreateView runs, so initToolBar
        // can hand the comment area its earlier state.
        savedInstanceState?.getParcelable<FragmentStates>("fragmentStates")?.states?.forEach { (key, value) ->
            fragmentStates[key] = value
        }

        // Takes an engine under this key; onDestroy releases the same key, so both strings must
        // stay identical.
        FlutterEnginePool.getEngine("com.evrovik.ship.detail.ticket.page.CustomerCommentFragment")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map is wrapped in the FragmentStates parcelable that onCreate unwraps.
        outState.putParcelable("fragmentStates", FragmentStates(fragmentStates))

        // The binding needs a live view, so the flag is saved only while one exists; it records
        // whether a child fragment currently occupies sameWindowContainer, and only layouts that
        // have that container write it.
        if (this.view != null) {
            binding.sameWindowContainer?.let {
                outState.putBoolean(
                    BOTTOM_COMMENT_SHOWN,
                    this.childFragmentManager.findFragmentById(it.id) != null
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Listeners, observers and the comment area are wired before the root is returned.
        initToolBar()

        binding.apply {
            val toolbar = toolbar
            // A toolbar marks the layout with a bottom comment bar: the toolbar gets a top margin
            // and the bar bottom padding for the system bars. Without it, the navigation rail,
            // content and comment area take the insets on their exposed edges instead.
            if (toolbar != null) {
                toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
                bottomCommentLayout?.root?.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
            } else {
                navigationRail?.applySystemBars(EdgeToEdge.PADDING_LEFT or EdgeToEdge.PADDING_TOP)
                detailContent.applySystemBars(EdgeToEdge.PADDING_TOP)
                commentArea?.applySystemBars(EdgeToEdge.PADDING_TOP or EdgeToEdge.PADDING_RIGHT)
            }
        }

        return binding.root
    }

    private fun initToolBar() {
        binding.run {
            // The shared-element transform matches views by this name, so it must equal the source
            // view's transition name.
            root.transitionName = transitionName

            bottomCommentLayout?.run {
                root.run {
                    setBackgroundColor(com.evrovik.ship.R.color.white.colorRes())
                    elevation = dp(4).toFloat()
                }
                // Members, comment text and the comment button each open a dialog hosted by this
                // fragment.
                members.setOnClickListener {
                    TicketParticipantsDialogFragment().show(this@TicketDetailFragment)
                }
                // Observers are bound to viewLifecycleOwner, so they are dropped with the view and
                // added again when the view is recreated.
                participantsViewModel.participants.observe(
                    viewLifecycleOwner,
                    participantsObserver(this)
                )

                commentText.setOnClickListener {
                    TicketCommentBottomDialogFragment().show(this@TicketDetailFragment)
                }
                comment.setOnClickListener {
                    TicketCommentBottomDialogFragment().show(this@TicketDetailFragment)
                }
                commentAreaViewModel.commentCount.observe(
                    viewLifecycleOwner,
                    commentCountObserver(this),
                )
            }

            commentArea?.run {
                // In the side-panel layout the comment area is a child fragment; any state saved
                // earlier is applied before it is added, so its content survives view recreation.
                val ticketCommentAreaFragment = TicketCommentAreaFragment().apply {
                    fragmentStates["ticketCommentAreaFragment"]?.let {
                        setInitialSavedState(it)
                    }
                }
                val transaction = childFragmentManager.beginTransaction()
                // The fixed tag is what the binding release callback uses to find this fragment
                // and save its state.
                transaction.replace(
                    id,
                    ticketCommentAreaFragment,
                    "ticketCommentAreaFragment"
                )
                // commit is asynchronous, so the child is attached after this call returns, not
                // during it.
                transaction.commit()
            }

            toolbar?.init()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter transition waits until the first pre-draw, when the view has been measured, so
        // the transform animates to real bounds.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }

        binding.root.run {
            // The root starts in the loading state and switches to the common state once a ticket
            // has been rendered.
            loadLayoutDescription(R.xml.fragment_ticket_detail_state)
            setState(R.id.loading, 0, 0)
        }
        viewModel.run {
            // finishEvent and event both end the screen: the loading toast shown for the action is
            // dismissed and navigation goes up.
            finishEvent.observe(viewLifecycleOwner) {
                LoadingToast.dismiss(context)
                findNavController().navigateUp()
            }
            ticketWithProps.observe(viewLifecycleOwner) {
                // Null emissions are ignored; each ticket first hides the deleted banner, and
                // setTitleInfo fetches the deleting user again if the ticket is still deleted.
                it ?: return@observe
                binding.headerLayout.deleteInclude.deleteLayout.gone()
                if (!ShipPermission.DELETE_RESTORE_TICKET.isPermitted(it.ticket.permissions)) {
                    // The menu is cleared on every emission before inflating, so repeated ticket
                    // updates don't stack duplicate items.
                    binding.toolbar?.menu?.clear()
                } else {
                    binding.toolbar?.menu?.clear()
                    // One listener serves both the toolbar and the navigation rail; delete asks
                    // for confirmation first, and only the positive answer starts the deletion. It
                    // returns true for every item, marking the click as handled.
                    val listener = MenuItem.OnMenuItemClickListener { item ->
                        when (item.itemId) {
                            R.id.delete ->
                                requireContext().alter(
                                    message = com.evrovik.ship.R.string.ticket_detail_delete.stringRes(),
                                    onPositive = menuItemClickListener(this@TicketDetailFragment, this)
                                )
                        }
                        true
                    }
                    binding.toolbar?.run {
                        inflateMenu(R.menu.menu_ticket_detail)
                        menu.run {
                            // Each inflated item gets the shared listener.
                            for (i in 0 until size()) {
                                getItem(i).setOnMenuItemClickListener(listener)
                            }
                        }
                    }
                    binding.navigationRail?.apply {
                        initAsToolbar(
                            R.menu.menu_ticket_detail,
                            menuItemClickListener = listener,
                        )
                    }
                }
                loadHeader(it)
                binding.root.setState(R.id.common, 0, 0)
            }
            // Emits once the user who deleted the ticket has been fetched; null is skipped.
            deleteUser.observe(viewLifecycleOwner) {
                it?.let {
                    setDeleteInfo(it)
                }
            }
            event.observe(viewLifecycleOwner) {
                LoadingToast.dismiss(context)
                findNavController().navigateUp()
            }

            // After a restore succeeds, the detail is loaded again, which redraws the header
            // without the banner.
            restoreEvent.observe(viewLifecycleOwner) {
                LoadingToast.dismiss(context)
                viewModel.getRestoreDetailInfo()
            }

            fileWithRecordList.observe(viewLifecycleOwner, fileWithRecordListObserver)

            stateInoperable.observe(viewLifecycleOwner, stateInoperableObserver(this, this@TicketDetailFragment))
        }

        // Toggles the bottom bar's three controls as tabs change; the other two callbacks do
        // nothing.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The bottom comment bar is hidden on the fourth tab
                binding.bottomCommentLayout?.run {
                    if (tab?.position == 3) {
                        members.gone()
                        comment.gone()
                        commentText.gone()
                    } else {
                        members.visible()
                        comment.visible()
                        commentText.visible()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Shows the deleted banner only while a ticket is loaded. It gets a tinted rounded background,
     * a warning icon (empty text when iconMap has no warning entry), a 5dp space, and text naming
     * the deleting user and the deletion time.
     */
    private fun setDeleteInfo(user: User) {
        viewModel.ticketWithProps.value?.ticket?.let {
            binding.headerLayout.deleteInclude.run {
                bgDelete.cornerRadius(dp(8))
                bgDelete.background =
                    ColorDrawable("#FFCD5D".toColor().withAlpha(0.15f))
                deleteHintText.text = SpannableStringBuilder().apply {
                    append(
                        iconSpan(
                            deleteHintText.context,
                            iconMap["warning"]?.unicode ?: "",
                            "#f6c659".toColor()
                        )
                    )
                    append(spaceTextSpan(dp(5)))
                    append(
                        stringRes(
                            com.evrovik.ship.R.string.ticket_deleted_desc,
                            user.displayName,
                            it.deletedAt.timeSeconds(12)
                        )
                    )
                }
                deleteLayout.visible()
                // Recover checks the restore permission and hands can a callback that shows the
                // loading toast and starts the restore; restoreEvent then reloads the detail.
                recover.setOnClickListener {
                    viewModel.checkRestorePermission(ShipPermission.DELETE_RESTORE_TICKET)
                        .can(restoreTicketCallback(this@TicketDetailFragment))
                }
            }
        }
    }

    /**
     * Each part reads its own property from the same ticket; setTitleInfo also starts the
     * deleted-ticket flow.
     */
    private fun loadHeader(ticketWithProps: TicketWithProps) {
        setToolBarTitleInfo(ticketWithProps)
        setTitleInfo(ticketWithProps)
        setStateInfo(ticketWithProps)
        setPrincipalInfo(ticketWithProps)
        setSolutionInfo(ticketWithProps)
        setPriorityInfo(ticketWithProps)
    }

    private fun setToolBarTitleInfo(ticketWithProps: TicketWithProps) {
        // The negated delete permission is passed to can with a callback that clears the toolbar
        // menu.
        binding.toolbar?.run {
            (!viewModel.checkPermission(ShipPermission.DELETE_RESTORE_TICKET))
                .can(toolbarPermissionCallback(this))
        }
        // The label is the ticket string followed by wholeIdentifier, with a 14dp icon at its
        // start.
        binding.typeTextView?.run {
            @Suppress("SetTextI18n")
            text = "${com.evrovik.ship.R.string.ticket.stringRes()} ${ticketWithProps.ticket.wholeIdentifier}"

            // setCompoundDrawables uses each drawable's current bounds rather than its intrinsic
            // size, which is why the bounds are set to 14dp square first.
            setCompoundDrawables(
                VectorDrawableCompat.create(
                    resources,
                    com.evrovik.ship.R.drawable.icon_ticket,
                    context.theme
                )?.apply {
                    setBounds(0, 0, dp(14), dp(14))
                },
                null,
                null,
                null
            )
            background = ResourcesCompat.getDrawable(
                resources,
                com.evrovik.ship.R.drawable.shape_corners_sm_solid_light,
                context.theme
            )
            backgroundTintList = ColorStateList.valueOf("#f6c659".toColor(0.1f))
        }
    }

    private fun setTitleInfo(ticketWithProps: TicketWithProps) {
        // State is parsed here as well because the title's look depends on the state type.
        val state = ticketWithProps.get("state_id")?.let { property ->
            property.value?.let { value ->
                property.parseValue(value, State::class).also { parsed -> property.parsedValue = parsed }
            }
        } as? State
        // Whenever the keyboard is hidden, the title field loses focus, so dismissing the keyboard
        // also leaves editing without pressing Done.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val isImeVisible =
                windowInsets.isVisible(WindowInsetsCompat.Type.ime())
            if (!isImeVisible) binding.headerLayout.titleEditText.clearFocus()
            windowInsets
        }
        ticketWithProps.get("title")?.let {
            // A title that is absent or not a String leaves the field as it was.
            val title = it.value?.let { value ->
                it.parseValue(value, String::class).also { parsed -> it.parsedValue = parsed }
            } as? String ?: return@let
            val titleEditText = binding.headerLayout.titleEditText
            titleEditText.paint.isAntiAlias = true
            // Completed and closed states strike the title through and mute its color. Other
            // states clear the flag, since the same field is reused for every emission and would
            // otherwise keep an old strike-through.
            if (state?.type == StateType.COMPLETED.key || state?.type == StateType.CLOSE.key) {
                titleEditText.paintFlags =
                    titleEditText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                titleEditText.setTextColor(com.evrovik.ship.R.color.text_muted_2.colorRes())
            } else {
                titleEditText.paintFlags =
                    titleEditText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                titleEditText.setTextColor(com.evrovik.ship.R.color.text_title.colorRes())
            }
            titleEditText.run {
                setText(title)
                // setSingleLine makes the keyboard offer an action instead of a newline, while
                // turning off horizontal scrolling and lifting maxLines still lets long titles
                // wrap over several lines.
                setSingleLine()
                setHorizontallyScrolling(false)
                maxLines = Integer.MAX_VALUE
                // On Done the keyboard is hidden and the permission result goes to can with the
                // commit callback; the listener returns true for every action, consuming it.
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        ViewCompat.getWindowInsetsController(titleEditText)?.hide(
                            WindowInsetsCompat.Type.ime()
                        )
                        viewModel.checkPermission().can(
                            titleCommitCallback(
                                this@TicketDetailFragment,
                                it,
                                titleEditText
                            )
                        )
                    }
                    true
                }
            }
        }
        // For a deleted ticket the menu is removed and the deleting user is fetched; the
        // deleteUser observer then fills the banner.
        ticketWithProps.ticket.isDeleted.can {
            binding.toolbar?.menu?.clear()
            viewModel.getDeleteUser(ticketWithProps.ticket.deletedBy)
        }
    }

    private fun setStateInfo(ticketWithProps: TicketWithProps) {
        ticketWithProps.get("state_id")?.let {
            binding.headerLayout.stateHolder.run {
                val state = it.value?.let { value ->
                    it.parseValue(value, State::class).also { parsed -> it.parsedValue = parsed }
                } as? State
                // A missing state shows an empty name in a fixed fallback color.
                setPropertyInfo(
                    state?.name ?: "",
                    OptionStyle.AROUND_CORNER,
                    (state?.color ?: "#F6C659").toColor()
                )
                // The click handler is attached through can with the UPDATE_TICKET_STATE
                // permission result.
                viewModel.checkPermission(ShipPermission.UPDATE_TICKET_STATE).can(
                    stateCallback(this, this@TicketDetailFragment, state, ticketWithProps)
                )
            }
        }
    }

    private fun setPrincipalInfo(ticketWithProps: TicketWithProps) {
        val property = ticketWithProps.get("assignee")
        // The assignee is parsed as a User and cached on the property; it is null when the
        // property, its value or the cast is missing, and that null is what the holder and
        // selector receive.
        val principal = property?.let { p ->
            p.value?.let { value ->
                p.parseValue(value, User::class).also { parsed -> p.parsedValue = parsed }
            }
        } as? User
        binding.headerLayout.avatarHolder.run {
            setAssignee(principal)
            viewModel.checkPermission().can(
                principalCallback(this, ticketWithProps, principal, this@TicketDetailFragment, property)
            )
        }
    }

    private fun setSolutionInfo(ticketWithProps: TicketWithProps) {
        val property = ticketWithProps.get("solution")
        // Solution and priority follow the same pattern: name and color are null when no option is
        // set, and the style comes from the property's optionStyle.
        val solution = property?.let { p ->
            p.value?.let { value ->
                p.parseValue(value, Select::class).also { parsed -> p.parsedValue = parsed }
            }
        } as? Select
        binding.headerLayout.solutionHolder.run {
            setPropertyInfo(
                solution?.name,
                property?.optionStyle?.toOptionStyle(),
                solution?.color?.toColor()
            )
            viewModel.checkPermission().can(
                solutionCallback(this, this@TicketDetailFragment, property, solution)
            )
        }
    }

    private fun setPriorityInfo(ticketWithProps: TicketWithProps) {
        val property = ticketWithProps.get("priority")
        val priority = property?.let { p ->
            p.value?.let { value ->
                p.parseValue(value, Select::class).also { parsed -> p.parsedValue = parsed }
            }
        } as? Select
        binding.headerLayout.priorityHolder.run {
            setPropertyInfo(
                priority?.name,
                property?.optionStyle?.toOptionStyle(),
                priority?.color?.toColor()
            )
            viewModel.checkPermission().can(
                priorityCallback(this, this@TicketDetailFragment, property, priority)
            )
        }
    }

    /**
     * Turns the property's option array into Select items in their stored order, each styled with
     * the property's optionStyle. The property must be a ShipProperty, and null options give an
     * empty list.
     */
    internal fun parseOptions(propertyOptions: Property?): List<Select> {
        val result = mutableListOf<Select>()
        (propertyOptions as ShipProperty).run {
            options?.let {
                // Entries that are not JSONObjects are skipped: an array of three entries where
                // one is a plain string gives two Selects.
                for (i in 0 until it.length()) {
                    (it[i] as? JSONObject)?.apply {
                        result.add(
                            Parser(ParserData(JsonDsl(), this))
                                .currentJson()
                                .toSelect(optionStyle)
                        )
                    }
                }
            }
        }
        return result
    }

    override fun onResume() {
        super.onResume()
        // Posted every time the fragment resumes, not only after the first transition.
        viewModel.transitionEnd.postValue(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the engine taken in onCreate under the same key.
        FlutterEnginePool.releaseEngine("com.evrovik.ship.detail.ticket.page.CustomerCommentFragment")
    }

    companion object {

        /**
         * Argument and saved-state keys; ARG_LOCATE_TO backs locateTo and consumeLocateTo.
         */
        private const val ARG_LOCATE_TO = "ticket_locateTo"
        private const val BOTTOM_COMMENT_SHOWN = "ticket_bottomCommentShown"

        fun deepLink(id: String, locateTo: String? = null, transitionName: String = id): Uri =
            Uri.parse(
                buildString {
                    append("evrovik://ship/ticket_item?id=$id")
                    if (locateTo != null) {
                        append("&locateTo=$locateTo")
                    } else {
                        // A null locateTo still writes the parameter, with an empty value.
                        append("&locateTo=")
                    }
                    append("&transitionName=$transitionName")
                }
            )
    }
}

// The header's and bottom bar's handlers, set up by TicketDetailFragment.

internal fun participantsObserver(bar: LayoutBottomCommentLayoutBinding) = Observer<List<MiniUser>> {
    // Shows the list size, so an empty list shows 0.
    bar.membersCount.text = it.size.toString()
}

internal fun commentCountObserver(bar: LayoutBottomCommentLayoutBinding) = Observer<Int?> {
    // A null count is shown as 0.
    bar.commentCount.text = (it ?: 0).toString()
}

// The attachments are shown by the property page; the detail only keeps the list observed.
internal val fileWithRecordListObserver = Observer<List<FileWithRecord>> { }

/** When the server refused the state (it names what blocks it), the shown state is fetched again. */
@Suppress("UNUSED_PARAMETER")
internal fun stateInoperableObserver(viewModel: TicketDetailViewModel, fragment: TicketDetailFragment) =
    Observer<JSONArray?> { inoperable ->
        if (inoperable != null && inoperable.length() > 0) viewModel.getRestoreDetailInfo()
    }

/**
 * Runs only when the delete confirmation is accepted; the observers in onViewCreated dismiss the
 * toast when the view model reports back.
 */
internal fun menuItemClickListener(fragment: TicketDetailFragment, viewModel: TicketDetailViewModel): () -> Unit = {
    LoadingToast.show(fragment.context)
    viewModel.deleteTicket()
}

/**
 * The Boolean argument is ignored; the loading toast is shown and the restore starts.
 */
internal fun restoreTicketCallback(fragment: TicketDetailFragment): (Boolean) -> Unit = {
    LoadingToast.show(fragment.context)
    fragment.viewModel.restoreIdea()
}

/** Without the delete permission the toolbar offers no menu. */
internal fun toolbarPermissionCallback(toolbar: Toolbar): (Boolean) -> Unit = {
    toolbar.menu.clear()
}

/**
 * Trims the typed title and saves it only if something remains: "  Crash  " is saved as "Crash",
 * while only spaces leave the ticket unchanged. Focus is cleared either way.
 */
internal fun titleCommitCallback(
    fragment: TicketDetailFragment,
    property: Property,
    titleEditText: AppCompatEditText
): (Boolean) -> Unit = {
    val title = titleEditText.text?.toString()?.trim().orEmpty()
    if (title.isNotEmpty()) fragment.viewModel.setTicketInfo(property, title)
    titleEditText.clearFocus()
}

/** The state holder opens the ticket's selectable states. */
internal fun stateCallback(
    holder: PropertyHolder,
    fragment: TicketDetailFragment,
    state: State?,
    ticketWithProps: TicketWithProps
): (Boolean) -> Unit = {
    holder.setOnClickListener {
        // The current state is preselected, and the choice is saved together with the ticket's
        // product id.
        selectState(fragment, Model.TICKET, ticketWithProps.ticket.id, state) { selected ->
            fragment.viewModel.setState(selected, ticketWithProps.ticket.productId)
        }
    }
}

/** The assignee holder opens the product's members, or nobody. */
internal fun principalCallback(
    holder: AssigneePropertyHolder,
    ticketWithProps: TicketWithProps,
    principal: User?,
    fragment: TicketDetailFragment,
    property: Property?
): (Boolean) -> Unit = {
    holder.setOnClickListener {
        // The selector lists the product's users with the current assignee preselected; choosing
        // nobody writes a null uid.
        fragment.selectNullableUser(
            ProductUserSelectorAdapter(ticketWithProps.ticket.productId),
            principal?.toMiniUser()
        ) { user -> fragment.viewModel.setProperty(property, user?.uid) }
    }
}

internal fun solutionCallback(holder: PropertyHolder, fragment: TicketDetailFragment, property: Property?, solution: Select?) =
    optionCallback(holder, fragment, property, solution)

internal fun priorityCallback(holder: PropertyHolder, fragment: TicketDetailFragment, property: Property?, priority: Select?) =
    optionCallback(holder, fragment, property, priority)

// Solution and priority pick one of the property's options.
private fun optionCallback(
    holder: PropertyHolder,
    fragment: TicketDetailFragment,
    property: Property?,
    selected: Select?
): (Boolean) -> Unit = {
    property?.let {
        // No click handler is set when the property is missing. The selector is single-choice and
        // allows none; its options are parsed from the property each time it opens, and the chosen
        // option's id, or null, is written back.
        holder.setOnClickListener {
            fragment.selectCommon(
                CommonSelectorAdapter(
                    single = true,
                    nullable = true,
                    property = property,
                    selected = selected,
                    conditionCollection = fragment.parseOptions(property)
                ) { select -> fragment.viewModel.setProperty(property, select?.id) }
            )
        }
    }
}
