/*
 * Shows one phase item, either a milestone or a phase/iteration, as a detail screen with a tabbed
 * pager, an editable header and a bottom sheet for comments. The view model is built with the item
 * id from the navigation arguments and emits the item. Each emission rebuilds the header for the
 * item's type, fills the type badge and moves the root layout from its loading state to its common
 * state. Header edits to title, assignee, dates, progress and state go back through the view
 * model's updatePhaseItem, mostly inside its authScope. The screen enters with a container
 * transform keyed on a transition name and leaves when the view model's finishEvent fires.
 */
package com.evrovik.agile.detail

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.math.MathUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.agile.AgilePermission
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentPhaseItemDetailBinding
import com.evrovik.agile.databinding.LayoutMilestoneDetailHeaderBinding
import com.evrovik.agile.databinding.LayoutPhaseDetailHeaderBinding
import com.evrovik.agile.detail.action.selectState
import com.evrovik.agile.model.data.Date
import com.evrovik.agile.model.data.PhaseItem
import com.evrovik.agile.model.data.PhaseType
import com.evrovik.agile.selector.ProjectUserSelectorAdapter
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.MiniUserType
import com.evrovik.base.model.data.PhaseStateType
import com.evrovik.base.model.data.State
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.addClearButton
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.pickedLocalDay
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.init
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.ConstraintInterceptLayout
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment
import com.evrovik.base.widgets.selector.selectNullableUser
import com.elnonia.common.Elnonia
import com.elnonia.common.kotlin.Var
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Tabs and pager come from this binding; the base class turns each PagerData into a page through
 * pagerDataToFragment.
 */
class PhaseItemDetailFragment : PagerFragment<PhaseItemDetailViewModel>() {

    private val binding by FragmentViewBindingProperty(FragmentPhaseItemDetailBinding::class.java, null)

    /**
     * The only two states offered when a milestone's state is picked; the current state is passed
     * alongside them.
     */
    private val states = mutableListOf(PhaseStateType.PENDING.state, PhaseStateType.COMPLETED.state)

    private val args: PhaseItemDetailFragmentArgs by navArgs()

    /**
     * Lazy, so the navigation arguments are read at first use rather than at construction, when
     * they are not yet attached.
     */
    private val phaseItemId by lazy { args.id }

    /**
     * Falls back to the item id when no transition name was passed, so the shared element on the
     * previous screen and this root carry the same name.
     */
    private val transitionName by lazy { args.transitionName ?: phaseItemId }

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val viewPager: ViewPager2
        get() = binding.viewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Morphs the shared element from the previous screen into this root; the match depends on
        // init() giving the root the same transitionName.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before the root is returned: it sets the transition name and builds the toolbar
        // menu that the permission check later hides.
        init()

        //适配系统栏
        binding.toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)

        binding.titleComment.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)

        return binding.root
    }

    override val pagerDataToFragment: (PagerData) -> Fragment = PagerDataToFragment

    /**
     * The factory passes phaseItemId into the constructor. ViewModelProvider keeps the instance on
     * this fragment, so later reads and configuration changes get the same one, and the factory
     * runs only when none exists yet.
     */
    override val viewModel: PhaseItemDetailViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PhaseItemDetailViewModel(phaseItemId) as T
        })[PhaseItemDetailViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The enter transition waits for the first pre-draw, so the container transform animates
        // toward a laid-out view rather than an unmeasured one.
        postponeEnterTransition()
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }

        binding.root.apply {
            // The root stays in its loading state until the first item arrives;
            // onViewCreatedBindItem then switches it to common.
            loadLayoutDescription(R.xml.fragment_phase_item_detail_state)
            setState(R.id.loading, 0, 0)
        }

        // Both comment entry points open the same bottom sheet. Each factory keeps its own
        // fragment there, found again by the factory's class name.
        binding.titleComment.setOnClickListener {
            openSlide(CommentTabFirstFactory)
        }

        binding.iconReply.setOnClickListener {
            openSlide(CommentTabSecondFactory)
        }

        // Fires on every new item value, not only the first, so the header is rebuilt each time.
        viewModel.phaseItem.observe(viewLifecycleOwner) { phaseItem ->
            onViewCreatedBindItem(phaseItem)
        }

        // Leaves this screen by popping the navigation stack.
        viewModel.finishEvent.observe(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }

    /**
     * Binds one item emission. The permission check runs only when the item carries a project;
     * without permission, menu group 0 is hidden.
     */
    private fun onViewCreatedBindItem(item: PhaseItem) {
        item.project?.let {
            val hasPermission = AgilePermission.PLAN_MANAGE.isPermitted(it.permissions)
            viewModel.hasPermission.value = hasPermission
            if (!hasPermission) {
                binding.toolbar.menu.setGroupVisible(0, false)
            }
        }

        binding.headerHolder.apply {
            // Clearing first keeps exactly one header in the holder across repeated emissions.
            removeAllViews()
            // Only the milestone type id selects the milestone header; every other type id,
            // including unknown ones, gets the phase header.
            if (item.typeId == PhaseType.MILESTONE.id) {
                //里程碑
                addView(getMilestoneTypeHeaderView(item, this))
            } else {
                //迭代/阶段
                addView(getPhaseItemTypeHeaderView(item, this))
            }
        }

        binding.apply {
            titleCommentCount.also {
                // A count of zero or below hides the badge with invisible, which keeps its space
                // in the layout.
                if (item.commentCount < 1) {
                    it.invisible()
                } else {
                    it.visible()
                    it.text = item.commentCount.toString()
                }
            }

            typeTextView.apply {
                // Same rule as the header choice: anything that is not a milestone takes the phase
                // icon and color.
                val phaseType = if (item.typeId == PhaseType.MILESTONE.id) {
                    PhaseType.MILESTONE
                } else {
                    PhaseType.PHASE
                }
                // Builds name-projectIdentifier-identifier, and missing parts become empty. For
                // example, with no phase type, project identifier PRJ and identifier 12, the text
                // is "-PRJ-12".
                text =
                    StringBuilder().append(item.phaseType?.name ?: "").append("-")
                        .append(item.project?.identifier ?: "")
                        .append("-").append(item.identifier)

                // Vector drawables need explicit bounds before setCompoundDrawables. A 14dp square
                // places the icon at the start of the text.
                setCompoundDrawables(
                    VectorDrawableCompat.create(resources, phaseType.getIcon(), context.theme)?.apply {
                        setBounds(0, 0, dp(14), dp(14))
                    }, null, null, null
                )
                background = ResourcesCompat.getDrawable(
                    this.resources,
                    R.drawable.shape_corners_sm_solid_light,
                    this.context.theme
                )
                // Tints the light rounded background with the type color passed through
                // toColor(0.1f).
                backgroundTintList = ColorStateList.valueOf(phaseType.color.toColor(0.1f))
            }
        }

        // Ends the loading state only after the header and badge are filled.
        binding.root.setState(R.id.common, 0, 0)
    }

    /**
     * Puts the fragment from createFragment into the bottom sheet and expands it. It also ties
     * back handling and the scrim to the sheet's state.
     */
    private fun openSlide(createFragment: () -> Fragment) {
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomContent)
        val backPressedCallback =
            object : OnBackPressedCallback(bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                override fun handleOnBackPressed() {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Expanded turns on both back interception and dragging. Hidden turns both off, so
                // the hidden sheet can't be dragged up and back leaves the screen normally. Other
                // states leave both flags as they were.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        backPressedCallback.isEnabled = true
                        bottomSheetBehavior.isDraggable = true
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        backPressedCallback.isEnabled = false
                        bottomSheetBehavior.isDraggable = false
                    }
                }
            }

            // Maps offset to alpha linearly. (offset + 1) / 2 runs from 0 at -1 to 1 at 1 and is
            // then scaled by material_emphasis_medium. At offset 0 the alpha is 255 times half the
            // emphasis value. The color stays black; only its alpha changes.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                //滑动偏移 [-1, 1] 映射为遮罩透明度
                binding.scrim.setBackgroundColor(
                    Color.argb(
                        MathUtils.lerp(
                            0f,
                            255f,
                            (slideOffset + 1f) / 2f *
                                    ResourcesCompat.getFloat(resources, R.dimen.material_emphasis_medium)
                        ).toInt(), 0, 0, 0
                    )
                )
            }
        })

        // The sheet's own view id serves as the container for the content fragment.
        val containerId = binding.bottomContent.id
        // A fragment that the same factory already placed in the sheet container is reused.
        // createFragment runs only otherwise.
        val oldContentFragment = childFragmentManager.findFragmentByTag(createFragment.javaClass.name) ?: createFragment()

        // commitNow attaches the fragment synchronously, before the sheet is expanded below.
        childFragmentManager.commitNow {
            replace(containerId, oldContentFragment, createFragment.javaClass.name)
        }
        // Expanding fires onStateChanged with STATE_EXPANDED, which enables the back callback and
        // dragging.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume through postValue, so observers of transitionEnd receive true on the
        // main thread after this call returns.
        viewModel.transitionEnd.postValue(true)
    }

    private fun init() {
        // Must equal the name the previous screen gave its shared element; see transitionName.
        binding.root.transitionName = transitionName

        // Returns true for every item, so each click counts as handled, but only delete has an
        // action.
        val menuItemClickListener = MenuItem.OnMenuItemClickListener {
            when (it.itemId) {
                R.id.delete -> {
                    // The view model deletes the item; its finishEvent then leaves the screen.
                    alter(R.string.work_item_detail_delete_alert.stringRes(), onPositive = MenuDeleteAction(this))
                }
            }
            true
        }

        binding.toolbar.apply {
            this.init()
            // Archive is hidden right after inflation, and every item in the inflated menu gets
            // the same listener.
            inflateMenu(R.menu.menu_work_item_detail)

            menu.findItem(R.id.archive).isVisible = false
            menu.forEach {
                it.setOnMenuItemClickListener(menuItemClickListener)
            }
        }
    }

    /**
     * Builds the phase header. The start picker is bounded by the due date and the due picker by
     * the start date, so start can't be picked after due nor due before start. Dates are epoch
     * seconds, and 0 means unset; a zero bound adds no constraint.
     */
    private fun getPhaseItemTypeHeaderView(
        phaseItem: PhaseItem,
        viewGroup: ViewGroup
    ): View {
        val root = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.layout_phase_detail_header, viewGroup, false)
        val binding = LayoutPhaseDetailHeaderBinding.bind(root)
        root.setCommonHeaderViewValues(phaseItem)

        binding.apply {
            startTimeClick.setOnClickListener {
                getLimitPickTime(
                    untilDate = phaseItem.due?.date ?: 0,
                    currentDate = phaseItem.start?.date ?: 0
                ) {
                    // The picked day, or 0 from the clear button, is saved as the new start
                    // without a loading indicator.
                    viewModel.updatePhaseItem(null, start = Date(date = it), isShowLoading = false)
                }
            }

            dueTimeClick.setOnClickListener {
                getLimitPickTime(
                    preDate = phaseItem.start?.date ?: 0,
                    currentDate = phaseItem.due?.date ?: 0
                ) {
                    viewModel.updatePhaseItem(null, due = Date(date = it), isShowLoading = false)
                }
            }

            // When start is null the text keeps its layout default; a zero date shows the
            // start_time placeholder.
            phaseItem.start?.let {
                if (it.date != 0L) {
                    startTimeNameTextView.text = it.date.timeSeconds2MD()
                } else {
                    startTimeNameTextView.text = R.string.start_time.stringRes()
                }
            }

            phaseItem.due?.let {
                if (it.date != 0L) {
                    dueTimeNameTextView.text = it.date.timeSeconds2MD()
                } else {
                    dueTimeNameTextView.text = R.string.due_time.stringRes()
                }
            }

            progressBar.apply {
                // Each seek change launches updatePhaseItem with the new progress inside
                // authScope.
                setProgress(phaseItem.progress)
                setOnSeekChange(viewModel.authScope) { progress ->
                    viewModel.authScope.launch {
                        viewModel.updatePhaseItem(progress = progress)
                    }
                }
            }
        }
        return root
    }

    /**
     * Builds the milestone header. Here, completed means progress exactly 1f, which picks the
     * label, the icon and the state passed to selectState.
     */
    private fun getMilestoneTypeHeaderView(
        phaseItem: PhaseItem,
        viewGroup: ViewGroup
    ): View {
        val root = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.layout_milestone_detail_header, viewGroup, false)
        val binding = LayoutMilestoneDetailHeaderBinding.bind(root)

        root.setCommonHeaderViewValues(phaseItem)
        binding.apply {
            stateNameTextView.text = if (phaseItem.progress == 1f) {
                R.string.finished.stringRes()
            } else {
                R.string.unfinished.stringRes()
            }

            phaseItem.due?.let {
                if (it.date != 0L) {
                    dueTimeNameTextView.text = it.date.timeSeconds2MD()
                } else {
                    dueTimeNameTextView.text = R.string.due_time.stringRes()
                }
            }

            // Set in both branches below, so the !! in the click listener never meets null.
            val state = Var<State>()
            if (phaseItem.progress == 1f) {
                state.value = PhaseStateType.COMPLETED.state
                stateIconImageView.setImageResource(R.drawable.icon_check_circle)
            } else {
                state.value = PhaseStateType.PENDING.state
                stateIconImageView.setImageResource(R.drawable.icon_minus_circle)
            }

            stateClick.setOnClickListener {
                // The picked state is saved through the view model inside authScope.
                selectState(this@PhaseItemDetailFragment, phaseItemId, state.value!!, states) {
                    viewModel.authScope.launch {
                        viewModel.updatePhaseItem(null, state = it)
                    }
                }
            }

            dueClick.setOnClickListener {
                // Unlike the phase header, there are no range limits and no clear button. The
                // label is updated immediately, before the save runs.
                getPickTime(currentDate = phaseItem.due?.date ?: 0) {
                    binding.dueTimeNameTextView.text = it.timeSeconds2MD()
                    viewModel.updatePhaseItem(null, due = Date(it))
                }
            }
        }

        return root
    }

    /**
     * Shifts an epoch-millis instant by the default zone's offset at that instant, so its UTC
     * calendar date equals the local one, since MaterialDatePicker selections are UTC-based. For
     * example, at UTC+8 it adds 28,800,000 ms, so 20:00 UTC on one day becomes 04:00 UTC the next
     * day, which is the local date.
     */
    private fun offsetTime(time: Long): Long {
        return time + TimeZone.getDefault().getOffset(time)
    }

    /**
     * Shows an unbounded date picker preselected at currentDate, or now when that is 0. The picked
     * day is passed back in seconds to submitDate inside authScope.
     */
    private fun getPickTime(
        currentDate: Long,
        submitDate: suspend (Long) -> Unit
    ) {
        // If the current activity context is not a FragmentActivity, no picker is shown and
        // submitDate never runs.
        val activity: FragmentActivity? = Elnonia.activityContext as? FragmentActivity
        activity?.let {
            val calendar = if (currentDate == 0L) {
                System.currentTimeMillis()
            } else {
                // Stored dates are seconds, while the picker works in milliseconds.
                currentDate * 1000
            }
            val builder =
                MaterialDatePicker.Builder.datePicker().setSelection(offsetTime(calendar))

            val picker = builder.build()
            picker.addOnPositiveButtonClickListener {
                picker.selection?.let {
                    // The selection is in milliseconds; pickedLocalDay's result is divided back to
                    // seconds before saving.
                    viewModel.authScope.launch { submitDate.invoke(it.pickedLocalDay() / 1000) }
                }
            }
            picker.show(activity.supportFragmentManager, null)
        }
    }

    /**
     * Works like getPickTime, with optional bounds in seconds and a clear button that submits 0.
     * Each call in this fragment passes only one of preDate and untilDate.
     */
    private fun getLimitPickTime(
        preDate: Long = 0,
        untilDate: Long = 0,
        currentDate: Long,
        submitDate: suspend (Long) -> Unit
    ) {

        val activity: FragmentActivity? = Elnonia.activityContext as? FragmentActivity
        activity?.let {
            val calendar = if (currentDate == 0L) {
                System.currentTimeMillis()
            } else {
                currentDate * 1000
            }
            val builder =
                MaterialDatePicker.Builder.datePicker().apply {
                    // A positive preDate allows only days from the start date onward.
                    if (preDate > 0) {
                        setCalendarConstraints(
                            CalendarConstraints.Builder().setValidator(
                                DateValidatorPointForward.from(preDate * 1000)
                            ).build()
                        )
                    }

                    // Adds one day (86,400 s) to the due date before converting to ms, placing the
                    // bound a day after it. For example, a due date of 1,700,000,000 gives a bound
                    // of 1,700,086,400,000 ms.
                    if (untilDate > 0) {
                        setCalendarConstraints(
                            CalendarConstraints.Builder().setValidator(
                                DateValidatorPointBackward.before((untilDate + 60 * 60 * 24) * 1000)
                            ).build()
                        )
                    }
                    setSelection(offsetTime(calendar))
                }

            val picker = builder.build()
            // Dismisses the picker and saves 0, which clears the date.
            picker.addClearButton {
                picker.dismiss()
                viewModel.authScope.launch { submitDate.invoke(0) }
            }
            picker.addOnPositiveButtonClickListener {
                picker.selection?.let {
                    viewModel.authScope.launch { submitDate.invoke(it.pickedLocalDay() / 1000) }
                }
            }
            picker.show(activity.supportFragmentManager, null)
        }
    }

    /**
     * Fills the views shared by both header layouts, looked up by id, so both layouts must contain
     * every id below. It also wires title editing, assignee selection and the link to the parent
     * item.
     */
    private fun View.setCommonHeaderViewValues(
        phaseItem: PhaseItem
    ) {
        val parentTitle: TextView = findViewById(R.id.parentTitle)
        val headerRoot: ConstraintInterceptLayout = findViewById(R.id.header_root)
        val titleEditText: AppCompatEditText = findViewById(R.id.titleEditText)
        val avatarClick: View = findViewById(R.id.avatar_click)
        val avatarImageView: AvatarView = findViewById(R.id.assigneeImageView)
        val defaultName: TextView = findViewById(R.id.default_name)
        val userNameTextView: TextView = findViewById(R.id.assigneeNameTextView)
        val descriptionTextView: TextView = findViewById(R.id.assigneeDescriptionTextView)

        // Passes true when checkPermission() reports no permission.
        headerRoot.setIsIntercept(!viewModel.checkPermission())

        //键盘隐藏，则关闭可编辑状态
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            if (!insets.isVisible(WindowInsetsCompat.Type.ime())) {
                titleEditText.clearFocus()
            }
            insets
        }

        // The parent line is shown only for items with a parent; otherwise it keeps its layout
        // visibility.
        phaseItem.parent?.let { parent ->
            parentTitle.apply {
                visible()

                // Joins four parts: an icon glyph drawn with the iconfont.ttf asset, a fixed
                // label, this item's own projectIdentifier-identifier in the muted style (for
                // example "PRJ-12"), and the parent's title in the tab title style.
                text = SpannableStringBuilder().apply {
                    append(
                        SpannableString(iconMap["icon_知识库_主页"]?.unicode.orEmpty())
                            .apply {
                                setSpan(
                                    CompactTypefaceSpan(
                                        Typeface.createFromAsset(
                                            context.assets, "iconfont.ttf"
                                        )
                                    ), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                    )

                    append(" 阶段")

                    append(": ")

                    append(
                        SpannableString("${phaseItem.project?.identifier.orEmpty()}-${phaseItem.identifier}").apply {
                            setSpan(
                                TextAppearanceSpan(context, R.style.MutedTextAppearance),
                                0,
                                length,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        })

                    append(" ")

                    append(SpannableString(parent.title).apply {
                        setSpan(
                            TextAppearanceSpan(
                                requireContext(),
                                R.style.TabTitleTextAppearance
                            ),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    })
                }

                setOnClickListener {
                    //迭代/阶段
                    this.transitionName = parent.id

                    val navController = this.findNavController()

                    // The nav host's current primary fragment gets fade-through exit and reenter
                    // transitions while the parent item opens.
                    val fragment =
                        findFragment<Fragment>().findParentFragment(NavHostFragment::class.java) as? NavHostFragment
                    val primaryFragment =
                        fragment?.childFragmentManager?.primaryNavigationFragment

                    primaryFragment?.apply {
                        exitTransition = MaterialFadeThrough()
                        reenterTransition = MaterialFadeThrough()
                    }

                    navController.navigate(
                        deepLink(parent.id, it.transitionName),
                        null,
                        FragmentNavigatorExtras(it to it.transitionName)
                    )
                }
            }
        }

        titleEditText.apply {
            paint.isAntiAlias = true
            // A completed title is struck through and muted. Otherwise the strike flag is cleared
            // explicitly, because paintFlags persist across rebinds.
            if (phaseItem.progress == 1f) {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                setTextColor(R.color.text_muted_2.colorRes())
            } else {
                paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                setTextColor(R.color.text_title.colorRes())
            }
            setText(phaseItem.title)
            // setSingleLine makes Enter send an editor action instead of a newline, while
            // disabling horizontal scrolling and lifting maxLines lets a long title wrap.
            setSingleLine()
            setHorizontallyScrolling(false)
            maxLines = Int.MAX_VALUE
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    // Hiding the keyboard triggers the insets listener above, which clears focus;
                    // the text is then saved.
                    EditorInfo.IME_ACTION_DONE -> {
                        //关闭输入法
                        ViewCompat.getWindowInsetsController(this)
                            ?.hide(WindowInsetsCompat.Type.ime())

                        viewModel.authScope.launch {
                            viewModel.updatePhaseItem(title = titleEditText.text.toString())
                        }
                    }
                }
                // Returns true for any action, so the editor treats it as handled.
                true
            }
        }

        avatarClick.setOnClickListener {
            // The current assignee is passed with only its id; both name fields are empty strings.
            selectNullableUser(
                ProjectUserSelectorAdapter(phaseItem.projectId),
                phaseItem.assignee?.let { MiniUser(it, "", "", MiniUserType.USER) }
            ) { user ->
                avatarImageView.displayContent(user?.displayName, user?.avatar)
                // The views change at once, before the save launched below completes.
                if (user == null) {
                    defaultName.visible()
                    userNameTextView.invisible()
                    descriptionTextView.invisible()
                } else {
                    defaultName.gone()
                    userNameTextView.visible()
                    userNameTextView.text = user.displayName
                }
                viewModel.authScope.launch {
                    // An empty id clears the assignee.
                    viewModel.updatePhaseItem(assignee = user?.uid.orEmpty())
                }
            }
        }

        // With no assignee, the placeholder is shown and the avatar is cleared.
        if (phaseItem.assignee == null) {
            defaultName.visible()
            descriptionTextView.invisible()
            avatarImageView.displayContent(null, null)
        } else {
            // Looks up the assignee in the shared Room database on the IO dispatcher, then fills
            // the views on Main. If the user is not stored locally, the views stay as laid out.
            CoroutineScope(Dispatchers.IO).launch {
                val id = phaseItem.assignee ?: return@launch
                val user = sharedRoom.await().userDao().getUser(id) ?: return@launch
                withContext(Dispatchers.Main) {
                    defaultName.gone()
                    avatarImageView.displayContent(user.displayName, user.avatar)
                    userNameTextView.text = user.displayName
                    descriptionTextView.invisible()
                }
            }
        }
    }

    companion object {
        /**
         * Builds the deep link for an item with id and transitionName as query parameters;
         * transitionName defaults to the id. Both values are inserted as given, without encoding.
         */
        fun deepLink(id: String, transitionName: String = id): Uri =
            Uri.parse("evrovik://agile/phaseitem?id=$id" + "&transitionName=$transitionName")
    }
}
