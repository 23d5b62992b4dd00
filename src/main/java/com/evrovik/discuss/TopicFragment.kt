/*
 * Shows a topic's posts in a paged list and lets the user filter them by state, change their sort
 * order, search by keyword and open the post-creation screen. TopicViewModel holds the data: the
 * fragment pushes keyword, state and sort into getPosts and draws the results through observers on
 * loadingState, footerState, currentState, topic and postWithPropsList. The state filter is a
 * drop-down panel slid in and out by two ValueAnimators that cancel each other. The sort chip is
 * rebuilt, and posts are fetched again, each time the topic emits. onCreateView only sets insets
 * and the transition name; listeners and observers are wired in onViewCreated.
 */
package com.evrovik.discuss

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.net.toUri
import androidx.core.view.doOnPreDraw
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.authScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.base.databinding.ItemDropMenuSceneBinding
import com.evrovik.base.text.iconSpan
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.init
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.sort
import com.evrovik.discuss.databinding.FragmentTopicBinding
import com.evrovik.discuss.model.GetPostsSortBy
import com.evrovik.discuss.model.GetPostsSortDirection
import com.evrovik.discuss.model.GetPostsState
import com.evrovik.discuss.model.toGetPostsSortBy
import com.evrovik.discuss.model.toGetPostsSortDirection
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore
import com.elnonia.ui.recyclerview.data.LoadingState

class TopicFragment : Fragment() {

    /**
     * identifier names the topic and doubles as the fallback transition name; transitionName may
     * be null.
     */
    private val args: TopicFragmentArgs by navArgs()
    private val binding by FragmentViewBindingProperty(FragmentTopicBinding::class.java, null)

    /**
     * Built directly on first access, not through a ViewModelProvider, so it belongs to this
     * fragment instance alone; it reads args.identifier, so the first access must come after the
     * arguments are set.
     */
    private val viewModel by lazy {
        TopicViewModel(args.identifier)
    }

    /**
     * Length in milliseconds of both the open and the close animation.
     */
    private val dropMenuDuration: Long = 300

    /**
     * Slides the panel content from one full height above its rest position down to 0 and fades
     * the backdrop from transparent to black at alpha 125; it always starts from value 0, wherever
     * the content was.
     */
    private val dropMenuOpenAnimator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = dropMenuDuration
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Shown before the first frame because the close animator's end listener
                    // leaves the panel invisible.
                    binding.dropMenu.visible()
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            addUpdateListener {
                val value = animatedValue as Float

                with(binding) {

                    // Value 0.5 with 400 px tall content gives translationY -200 and backdrop
                    // alpha 62.
                    dropMenuContent.translationY = - (1f - value) * dropMenuContent.height

                    dropMenu.background =
                        ColorDrawable(
                            Color.argb(
                                (125 * value).toInt(), 0, 0, 0
                            )
                        )
                }
            }
        }

    /**
     * Runs the opening in reverse: moves the content from its current offset up to minus its
     * height, fades the backdrop from alpha 125 to 0, then hides the panel.
     */
    private val dropMenuCloseAnimator =
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = dropMenuDuration
            // Closing starts from wherever the content currently is, e.g. mid-way through opening
            var primaryTranslateY = 0f
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    primaryTranslateY = binding.dropMenuContent.translationY
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Android also calls onAnimationEnd after cancel(), so an interrupted close hides
                // the panel as well.
                override fun onAnimationEnd(animation: Animator) {
                    binding.dropMenu.invisible()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            addUpdateListener {
                val value = animatedValue as Float

                with(binding) {

                    // Moves from primaryTranslateY at value 1 to -height at value 0: with height
                    // 400 and an opening cut off at -100, value 0.5 gives -100 - 0.5 * 300 = -250.
                    dropMenuContent.translationY = primaryTranslateY - (1f - value) * (dropMenuContent.height + primaryTranslateY)

                        dropMenu.background =
                            ColorDrawable(
                                Color.argb(
                                    (125 * value).toInt(), 0, 0, 0
                                ).toInt()
                            )
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        with(binding) {

            with(binding.root) {
                // Side insets become root padding, and the top and bottom insets become margins on
                // the toolbar and FAB, so content draws edge to edge without sitting under the
                // system bars.
                applySystemBars(EdgeToEdge.PADDING_LEFT or EdgeToEdge.PADDING_RIGHT)
            }

            with(toolbar) {
                applySystemBars(EdgeToEdge.MARGIN_TOP)
            }

            with(floatingActionButton) {
                applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
            }

            with(binding.root) {
                // Must match the name the calling screen gave its shared element, or
                // MaterialContainerTransform cannot pair the two; falls back to the identifier,
                // which is also deepLink's default.
                transitionName = args.transitionName ?: args.identifier
            }
        }

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Morphs the shared element from the previous screen into this root view.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Held until the first pre-draw so the transform measures laid-out views, not an empty
        // root.
        postponeEnterTransition()

        view.doOnPreDraw {
            startPostponedEnterTransition()
        }

        with(binding) {

            binding.toolbar.init()

            binding.floatingActionButton.setOnClickListener {

                this@TopicFragment.findCurrentDestinationSetExitAnimation()

                // Pairs the FAB with the transition name shared_element_container for this
                // navigation's shared-element transition.
                val extras =
                    FragmentNavigatorExtras(
                        it to "shared_element_container"
                    )

                findNavController().navigate(
                    R.id.action_topicFragment_to_createPostFragment,
                    Bundle().apply {
                        // Hands the topic to the create-post destination under this argument key.
                        putString("CreatePostFragment.createPost.topicId", args.identifier)
                    },
                    null,
                    extras
                )
            }

            with(binding.searchBar) {

                setHint(stringRes(com.evrovik.base.R.string.search))

                // Each input change stores the keyword and fetches again with the current state
                // and the topic's saved sort; currentState and topic must already hold values,
                // since both are read with !!.
                this.setOnInputChange(viewModel.authScope) {

                    this@TopicFragment.viewModel.keyword = it

                    this@TopicFragment.viewModel.getPosts(
                        this@TopicFragment.viewModel.currentState.value!!,
                        viewModel.topic.value!!.sortDirection.toGetPostsSortDirection(),
                        viewModel.topic.value!!.sortBy.toGetPostsSortBy()
                    )
                }
            }

            // A tap on the area outside the panel content closes the panel.
            binding.dropMenuSpace.setOnClickListener {
                this@TopicFragment.closeDropMenu()
            }

            // Cleared first so the panel holds exactly one row per STATE_CONDITIONS entry.
            binding.dropMenuContentLayout.removeAllViews()

            // Rows are ordered by condition name, descending, because the sort by value is
            // reversed.
            STATE_CONDITIONS.toList().sortedBy { (_, s) -> s }.reversed()
                .forEach { (conditionState, conditionName) ->

                    val dropMenuView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.item_drop_menu_scene, binding.dropMenuContentLayout, false)

                    with(ItemDropMenuSceneBinding.bind(dropMenuView)) {
                        title.setText(conditionName)

                        // The first highlight comes from currentState when the rows are built;
                        // later changes are drawn by the click handler below, not by an observer.
                        if (viewModel.currentState.value == conditionState) {
                            selectImage.visible()

                            title.setTextColor(colorRes(R.color.colorPrimary))
                        } else {
                            title.setTextColor(colorRes(R.color.text_base))

                            selectImage.gone()
                        }

                        this.root.setOnClickListener {

                            // Resets every row by finding its select_image and title views, then
                            // highlights only the tapped row.
                            this@TopicFragment.binding.dropMenuContentLayout.forEach { child ->

                                child.findViewById<ImageView>(R.id.select_image)?.gone()
                                child.findViewById<TextView>(R.id.title)
                                    ?.setTextColor(
                                        colorRes(
                                            R.color.text_base
                                        )
                                    )
                            }

                            root.findViewById<TextView>(R.id.title)
                                ?.setTextColor(
                                    colorRes(
                                        R.color.colorPrimary
                                    )
                                )
                            root.findViewById<ImageView>(R.id.select_image)
                                ?.visible()

                            // postValue lands later on the main thread, so the fetch below gets
                            // conditionState directly instead of reading currentState back; the
                            // currentState observer updates the chip text once the value arrives.
                            this@TopicFragment.viewModel.currentState.postValue(conditionState)

                            this@TopicFragment.getPosts(
                                conditionState
                                , this@TopicFragment.viewModel.topic.value!!.sortDirection.toGetPostsSortDirection()
                                , this@TopicFragment.viewModel.topic.value!!.sortBy.toGetPostsSortBy()
                            )

                            this@TopicFragment.closeDropMenu()
                        }

                        binding.dropMenuContentLayout.addView(dropMenuView)
                    }
                }

            with(state) {
                tag = View.generateViewId()
                rippleColor = ColorStateList.valueOf(withAlpha(colorRes(R.color.blue_500), 0.1f))
                isCheckable = true
                isCheckedIconVisible = false
                // Both the checked and the unchecked state use the same tint, so checking the chip
                // never changes its background.
                chipBackgroundColor =
                    ColorStateList(
                        arrayOf(
                            intArrayOf(
                                android.R.attr.state_checked
                            ),
                            intArrayOf(
                                -android.R.attr.state_checked
                            )
                        ),
                        intArrayOf(
                            withAlpha(
                                colorRes(R.color.blue_500), 0.1f
                            ),
                            withAlpha(
                                colorRes(R.color.blue_500), 0.1f
                            )
                        )
                    )

                this.setOnClickListener {
                    // Chosen by the panel's visibility: during a close the panel stays VISIBLE
                    // until the end, so taps then go to closeDropMenu; GONE is ignored.
                    when (binding.dropMenu.visibility) {
                        View.INVISIBLE -> {
                            this@TopicFragment.openDropMenu()
                        }
                        View.VISIBLE -> {
                            this@TopicFragment.closeDropMenu()
                        }
                        else -> {
                        }
                    }
                }
            }

            with(recyclerView) {
                bind(this@TopicFragment.viewModel, this@TopicFragment)

                clipToPadding = false

                // Stays in LOADING until loadingState or postWithPropsList report something else.
                initLoadingState(LoadingState.LOADING)

                // Fires when scrolling reaches the list's edge, asking the view model for the next
                // page.
                setOnEdgeLoadMore {
                    this@TopicFragment.viewModel.onLoadMore()
                }

                this@TopicFragment.viewModel.loadingState.observe(viewLifecycleOwner) {
                    if (it != null) {
                        setLoadingState(it)
                    }
                }

                // footerState drives the state shown at the list's edge, apart from the whole-list
                // loadingState.
                this@TopicFragment.viewModel.footerState.observe(viewLifecycleOwner) {
                    if (it != null) {
                        setEdgeState(it)
                    }
                }

                this@TopicFragment.viewModel.currentState.observe(viewLifecycleOwner) {
                    // Shows the display name for the state; a state with no entry in
                    // STATE_CONDITIONS sets the text to null.
                    this@TopicFragment.binding.state.text = STATE_CONDITIONS[it]
                }

                // Each topic emission sets the toolbar title, shows the FAB if the user may create
                // posts, and through initSortTypeChip fetches posts again with the topic's stored
                // sort.
                this@TopicFragment.viewModel.topic.observe(viewLifecycleOwner) {

                    binding.toolbar.title = it.name

                    // This observer only ever shows the FAB; nothing in this file hides it again.
                    this@TopicFragment.viewModel.checkPermission(DiscussPermission.DISCUSS_POST_CREATE).can {
                        binding.floatingActionButton.visible()
                    }

                    with(binding) {
                        // Sort values are passed as their raw values and turned back into the
                        // model enums inside initSortTypeChip.
                        this@TopicFragment.initSortTypeChip(
                            it.sortBy.toGetPostsSortBy().value,
                            it.sortDirection.toGetPostsSortDirection().value,
                            SORT_CONDITIONS[it.sortBy].toString()
                        )
                    }
                }

                this@TopicFragment.viewModel.postWithPropsList.observe(viewLifecycleOwner) {
                    if (it != null) {

                        // The adapter list is rebuilt from scratch on each emission and refreshed
                        // once with notifyChanged; null emissions are ignored.
                        getData().clear()

                        if (it.isEmpty()) {

                            setLoadingState(LoadingState.EMPTY)
                        } else {

                            // The app bar is only made visible here, on a non-empty result; an
                            // empty result leaves it as it was.
                            binding.appBar.visible()

                            setLoadingState(LoadingState.SUCCESS)

                            it.forEach {

                                getData().add(PostItemDefinition(it))
                            }
                        }

                        notifyChanged()
                    }
                }
            }
        }
    }

    /**
     * Fetches posts with the given sort and redraws the sort chip: the sort name in
     * TabTitleTextAppearance, followed by an up arrow for ascending and a down arrow for anything
     * else. sortBy and sortDirection arrive as raw values and are converted back to the model
     * enums. The click listener captures these arguments, so each call from the topic observer
     * replaces it with fresh values; the sort dialog's callback only saves the new choice through
     * saveSelectedSortType.
     */
    private fun initSortTypeChip(sortBy: String, sortDirection: Int, sortName: String) {

        // Reads currentState with !!, so the state must be set before the topic first emits.
        getPosts(viewModel.currentState.value!!, sortDirection.toGetPostsSortDirection(), sortBy.toGetPostsSortBy())

        with(binding) {
            with(sort) {
                tag = View.generateViewId()
                rippleColor = ColorStateList.valueOf(withAlpha(colorRes(R.color.blue_500), 0.1f))
                isCheckable = true
                isCheckedIconVisible = false

                // Transparent in both states, unlike the state chip, so only the ripple shows.
                chipBackgroundColor =
                    ColorStateList(
                        arrayOf(
                            intArrayOf(
                                android.R.attr.state_checked
                            ),
                            intArrayOf(
                                -android.R.attr.state_checked
                            )
                        ),
                        intArrayOf(
                            Color.TRANSPARENT,
                            Color.TRANSPARENT
                        )
                    )

                text = SpannableStringBuilder().apply {

                    append(
                        SpannableString(sortName).apply {
                            setSpan(
                                TextAppearanceSpan(
                                    requireContext(),
                                    R.style.TabTitleTextAppearance
                                ), 0, sortName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    )

                    // Falls back to an empty string when iconMap has no glyph for the key, which
                    // leaves only the name.
                    append(
                        context.iconSpan(
                            iconMap[if (sortDirection == GetPostsSortDirection.ASC.value) "sort-arrow-up"
                            else "sort-arrow-down"]?.unicode ?: "",
                            colorRes(
                                R.color.text_base
                            )
                        )
                    )
                }

                setOnClickListener {
                    sort(this.findFragment<Fragment>(), sortDirection, sortBy, SORT_CONDITIONS) { direction, newSortBy ->

                            viewModel.saveSelectedSortType(newSortBy, direction)
                        }
                }
            }
        }
    }

    /**
     * Gives the drop-menu rows and the sort chip one shared entry point to viewModel.getPosts.
     */
    private fun getPosts(
        state: GetPostsState = GetPostsState.InProgress,
        sortDirection: GetPostsSortDirection = GetPostsSortDirection.ASC,
        sortBy: GetPostsSortBy = GetPostsSortBy.BUSINESS_UPDATED_AT
    ) {
        viewModel.getPosts(state, sortDirection, sortBy)
    }

    /**
     * Cancels a running close first. The cancel fires the close animator's end listener, which
     * hides the panel, and the open animator's start listener then shows it again, so this order
     * must be kept.
     */
    private fun openDropMenu() {

        if (dropMenuCloseAnimator.isRunning) {
            dropMenuCloseAnimator.cancel()
        }

        dropMenuOpenAnimator.start()
    }

    /**
     * Cancels a running open so only one animator drives translationY at a time; the close then
     * starts from wherever the open left the content.
     */
    private fun closeDropMenu() {

        if (dropMenuOpenAnimator.isRunning) {
            dropMenuOpenAnimator.cancel()
        }

        dropMenuCloseAnimator.start()
    }

    companion object  {

        /**
         * Builds the deep-link URI for a topic with identifier and transitionName query
         * parameters, inserted as given; transitionName defaults to identifier, matching the
         * fallback in onCreateView.
         */
        fun deepLink(identifier: String, transitionName: String = identifier) =
            ("evrovik://discuss/topic?identifier=$identifier" +
                "&transitionName=$transitionName").toUri()
    }
}
