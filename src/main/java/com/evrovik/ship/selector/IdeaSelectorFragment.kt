/*
 * Shows a paged, searchable list of ideas from which the user picks one, then hands the choice
 * back through the callback stored in ideaSelectorMap under args.uuid. Every filter change
 * (drop-menu choice or search input) goes through viewModel.updateCurrentFilterConfig. The
 * currentFilterConfig observer then calls getIdeas, and the ideas observer rebuilds the rows in
 * loadContent. The drop menu is moved by two ValueAnimators that share one duration. Each cancels
 * the other before starting, so only one drives the menu at a time.
 */
package com.evrovik.ship.selector

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.animation.doOnStart
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.init
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.ship.R
import com.evrovik.ship.databinding.FragmentIdeaSelectorBinding
import com.evrovik.ship.model.data.IdeaWithProps
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

class IdeaSelectorFragment : Fragment() {
    private val args: IdeaSelectorFragmentArgs by navArgs()
    private val binding: FragmentIdeaSelectorBinding by FragmentViewBindingProperty(
        FragmentIdeaSelectorBinding::class.java,
        null
    )

    /**
     * Shared by the open and close animators, so both run for 300 ms.
     */
    private val dropMenuDuration = 300L
    /**
     * Runs 0→1 from its start each time. Content moves from -height to 0 and the scrim alpha from
     * 0 to 125. With a height of 200, a value of 0.5 gives translationY -100 and alpha 62.
     */
    private val dropMenuOpenAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
        duration = dropMenuDuration
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                // The menu is shown at the start, so the slide-in is visible from its first frame.
                binding.dropMenu.visible()
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

        })
        addUpdateListener {
            val animValue = it.animatedValue as Float
            binding.dropMenuContent.translationY = -binding.dropMenuContent.height * (1 - animValue)
            val background = ColorDrawable(Color.argb((125 * animValue).toInt(), 0, 0, 0))
            binding.dropMenu.background = background
        }
    }
    private val dropMenuCloseAnimator = ValueAnimator.ofFloat(1F, 0F).apply {
        duration = dropMenuDuration
        // Content offset at the moment closing starts, so the slide-out continues from there
        var primaryTranslateY = 0f
        doOnStart {
            primaryTranslateY = binding.dropMenuContent.translationY
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}

            // Android also calls onAnimationEnd after a cancel. When openFilterMenu cancels a
            // close, the menu is therefore hidden first and then shown again by the open
            // animator's start listener.
            override fun onAnimationEnd(animation: Animator?) {
                binding.dropMenu.invisible()
            }

            override fun onAnimationCancel(animation: Animator?) {}

        })
        addUpdateListener {
            val animValue = it.animatedValue as Float
            // Goes from the captured offset p at value 1 to -height at value 0. After an open
            // cancelled at p = -50 with a height of 200, the content slides from -50 to -200 with
            // no jump.
            binding.dropMenuContent.translationY =
                primaryTranslateY - (1 - animValue) * (binding.dropMenuContent.height + primaryTranslateY)
            val background = ColorDrawable(Color.argb((125 * animValue).toInt(), 0, 0, 0))
            binding.dropMenu.background = background
        }
    }

    /**
     * The factory only runs when the provider has no instance yet; it passes args.uuid into the
     * constructor. The lazy wrapper delays reading the navigation args until first use.
     */
    private val viewModel: IdeaSelectorViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                IdeaSelectorViewModel(args.uuid) as T
        })[IdeaSelectorViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forward is true on enter and false on return, so the shared-axis motion reverses when
        // the fragment is popped.
        enterTransition = MaterialSharedAxis(0, true)
        returnTransition = MaterialSharedAxis(0, false)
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

        binding.apply {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            toolbar.init()
            toolbar.title = stringRes(R.string.choose_idea)
            sure.text = stringRes(R.string.sure)
            // The layout must give the button a GradientDrawable background, or this cast throws.
            // It starts in text_bg and turns blue_500 once an idea is picked.
            val saveDrawable = sure.background as GradientDrawable
            saveDrawable.setColor(colorRes(R.color.text_bg))
            sure.setOnClickListener {
                // Taps do nothing until something is picked. If no callback is registered under
                // the uuid, the safe call skips it and the screen still navigates up.
                if (viewModel.selectedIdeaMap.isNotEmpty()) {
                    ideaSelectorMap[args.uuid]?.ideasCallback?.invoke(viewModel.selectedIdeaMap)
                    findNavController().navigateUp()
                }
            }

            recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
            // Lets rows scroll under the bottom padding added for the system bar instead of being
            // clipped at it.
            recyclerView.clipToPadding = false
            recyclerView.bind(viewModel, this@IdeaSelectorFragment)
            recyclerView.initLoadingState()
            recyclerView.setOnEdgeLoadMore {
                viewModel.onLoadMore()
            }

            menu.text = getRecentMenu(menu.context)
            menu.setOnClickListener {
                // The menu stays visible until the close animation ends. A tap during a close
                // therefore restarts the close rather than reopening the menu.
                if (dropMenu.isVisible) {
                    closeDropMenu()
                } else {
                    openFilterMenu()
                }
            }
            searchBar.setHint(stringRes(R.string.search_title_or_number))
            // Any typed input switches the filter to "all" with the new keyword. The button label
            // is updated to match.
            searchBar.setOnInputChange(viewModel.authScope) {
                binding.recyclerView.setLoadingState(LoadingState.LOADING)
                binding.menu.text = getAllMenu(searchBar.context)
                viewModel.updateCurrentFilterConfig(
                    viewModel.currentFilterConfig.value?.copy(
                        menu = "all",
                        keyword = it
                    )
                )
            }

            // Null states are ignored, so the edge footer keeps its last state.
            viewModel.footerState.observe(viewLifecycleOwner) { state ->
                state?.let {
                    recyclerView.setEdgeState(it)
                }
            }

            viewModel.ideas.observe(viewLifecycleOwner) {
                loadContent(it)
            }

            // This observer is what turns every updateCurrentFilterConfig call into a fresh
            // getIdeas request.
            viewModel.currentFilterConfig.observe(viewLifecycleOwner) {
                viewModel.getIdeas()
            }
        }
    }

    /**
     * Cancels any running close so the two animators don't both write translationY. The two rows
     * are rebuilt each time the menu opens.
     */
    private fun openFilterMenu() {
        if (dropMenuCloseAnimator.isRunning) {
            dropMenuCloseAnimator.cancel()
        }

        binding.dropMenuContentLayout.removeAllViews()

        val recentFilterView = TextView(context).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50))
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(20), 2, dp(20), dp(2))
            setTextColor(colorRes(R.color.text_base))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_md))
            text = stringRes(com.evrovik.base.R.string.recent_viewed)
            // The recent filter clears the keyword, so a previous search doesn't narrow recent
            // items.
            setOnClickListener {
                binding.menu.text = getRecentMenu(context)
                binding.recyclerView.setLoadingState(LoadingState.LOADING)
                viewModel.updateCurrentFilterConfig(
                    viewModel.currentFilterConfig.value?.copy(
                        menu = "recent_browsed",
                        keyword = null
                    )
                )
                closeDropMenu()
            }
        }
        val allViewsFilterView = TextView(context).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50))
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(20), 2, dp(20), dp(2))
            setTextColor(colorRes(R.color.text_base))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_md))
            text = stringRes(R.string.all_ideas)
            // Unlike the recent row, this copy keeps the current keyword.
            setOnClickListener {
                binding.menu.text = getAllMenu(context)
                binding.recyclerView.setLoadingState(LoadingState.LOADING)
                viewModel.updateCurrentFilterConfig(
                    viewModel.currentFilterConfig.value?.copy(
                        menu = "all"
                    )
                )
                closeDropMenu()
            }
        }
        // Tapping the area outside the menu content closes the menu.
        binding.dropMenuSpace.setOnClickListener {
            closeDropMenu()
        }
        binding.dropMenuContentLayout.addView(recentFilterView)
        binding.dropMenuContentLayout.addView(allViewsFilterView)

        // Starts from value 0, so the content first jumps to -height even if a close was cut short
        // part-way.
        dropMenuOpenAnimator.start()
    }

    /**
     * The label is built as text, then a 4 dp spacer, then the arrow-down icon tinted text_base.
     * This marks the recent filter as the active menu choice.
     */
    private fun getRecentMenu(context: Context): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            append(stringRes(com.evrovik.base.R.string.recent_viewed))
            append(spaceTextSpan(dp(4)))
            append(
                context.iconSpan(
                    iconMap["arrow-down"]?.unicode ?: "",
                    colorRes(R.color.text_base)
                )
            )
        }
    }

    /**
     * Same layout as getRecentMenu, with the all-ideas text and the sort icon.
     */
    private fun getAllMenu(context: Context): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            append(stringRes(R.string.all_ideas))
            append(spaceTextSpan(dp(4)))
            append(context.iconSpan(iconMap["sort"]?.unicode ?: "", colorRes(R.color.text_base)))
        }
    }

    /**
     * The open animator is cancelled first, so the close animator's doOnStart captures the offset
     * where opening stopped.
     */
    private fun closeDropMenu() {
        if (dropMenuOpenAnimator.isRunning) {
            dropMenuOpenAnimator.cancel()
        }

        dropMenuCloseAnimator.start()
    }

    /**
     * A non-empty list replaces every row and marks loading as SUCCESS. An empty list only sets
     * the EMPTY state. notifyChanged runs in both cases.
     */
    private fun loadContent(ideaProps: List<IdeaWithProps>) {
        val recyclerView = binding.recyclerView
        if (ideaProps.isNotEmpty()) {
            recyclerView.setLoadingState(LoadingState.SUCCESS)
            recyclerView.data.clear()
            // Every row gets the same selectedIdeaMap, so all rows see the current pick.
            ideaProps.forEach { ideaProp ->
                recyclerView.data.add(
                    IdeaSelectorItemDefinition(
                        ideaProp,
                        viewModel.selectedIdeaMap
                    ) { ideaId ->
                        viewModel.selectedIdeaMap["idea"] = ideaId
                        // Walks every row so the row matching the stored id is checked and all
                        // others are unchecked.
                        recyclerView.data.forEach {
                            // Rows of any other type are skipped.
                            val item = it as? IdeaSelectorItemDefinition ?: return@forEach
                            if (item.idea.id == viewModel.selectedIdeaMap["idea"]) {
                                item.selectCheck()
                            } else {
                                item.unSelectCheck()
                            }
                        }
                        // After the first pick the confirm button turns blue, showing that it now
                        // accepts taps.
                        binding.apply {
                            val saveDrawable = sure.background as GradientDrawable
                            saveDrawable.setColor(colorRes(R.color.blue_500))
                            sure.text = buildString {
                                append(stringRes(R.string.sure))
                            }
                        }
                    })
            }
        } else {
            recyclerView.setLoadingState(LoadingState.EMPTY)
        }
        recyclerView.notifyChanged()
    }

    companion object {
        /**
         * Builds the deep-link URI for this screen, with the uuid passed as a query parameter.
         */
        fun deepLink(uuid: String): Uri {
            return Uri.parse("evrovik://ship/idea-selector?uuid=$uuid")
        }
    }
}
