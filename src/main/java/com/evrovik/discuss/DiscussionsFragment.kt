/*
 * Shows a searchable list of discussion posts with a drop-down menu for filtering by state and a
 * chip for sorting. The search bar, the state menu and the sort chip all end in
 * viewModel.getPosts, which gets the current state and sort from the view model's LiveData.
 * Observers then push the loading state, footer state, post list, state label and sort chip text
 * back into the views. The drop menu opens and closes through two ValueAnimators that cancel each
 * other, sliding the content while fading a dark backdrop. Several handlers read currentState and
 * sortLiveData with !!, so both must already hold values before the user can act.
 */
package com.evrovik.discuss

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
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
import androidx.core.animation.addListener
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.authScope
import androidx.navigation.fragment.navArgs
import com.evrovik.base.components.presentation.PresentationScaffold
import com.evrovik.base.databinding.ItemDropMenuSceneBinding
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.text.iconSpan
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.requireFindParentFragmentOf
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.sort
import com.evrovik.discuss.databinding.FragmentDiscussionsBinding
import com.evrovik.discuss.model.GetPostsSortBy
import com.evrovik.discuss.model.GetPostsSortDirection
import com.evrovik.discuss.model.GetPostsState
import com.evrovik.discuss.model.toGetPostsFilterType
import com.evrovik.discuss.model.toGetPostsSortBy
import com.evrovik.discuss.model.toGetPostsSortDirection
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setFooterState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

class DiscussionsFragment : Fragment() {

    /**
     * onCreateView returns this property's root and never uses its inflater or container, so the
     * layout comes only from here.
     */
    private val binding: FragmentDiscussionsBinding by FragmentViewBindingProperty(
        FragmentDiscussionsBinding::class.java, null
    )

    // Scoped to the parent presentation scaffold, one instance per sort argument
    private val viewModel: DiscussionsViewModel by lazy {
        // Because the owner is the enclosing PresentationScaffold, the view model's store belongs
        // to that fragment and not to this one. When args.sort is null, the key becomes
        // "DiscussionsFragment_null" and the filter type is built from an empty string.
        val owner: ViewModelStoreOwner =
            requireFindParentFragmentOf(PresentationScaffold::class.java)
        // The factory runs only the first time a key is requested. Later lookups return the stored
        // instance, whatever the current arguments are.
        ViewModelProvider(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DiscussionsViewModel((args.sort ?: "").toGetPostsFilterType()) as T
        }).get("DiscussionsFragment_${args.sort}", DiscussionsViewModel::class.java)
    }

    /**
     * Read on first access, which happens inside the viewModel initializer, so the fragment's
     * arguments must be set before viewModel is touched.
     */
    private val args: DiscussionsFragmentArgs by navArgs()

    /**
     * Length in milliseconds, shared by both animators so opening and closing take the same time.
     */
    private val dropMenuDuration = 300L

    /**
     * Progress goes from 0 to 1. The content's translationY is -(1-v)*height, and the backdrop
     * alpha is 125*v. For example, with a height of 200 and v=0.5, the content sits at -100 and
     * alpha is 62. The lambdas only touch binding while the animator runs, after the view exists.
     */
    private val dropMenuOpenAnimator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = dropMenuDuration
            addListener(
                onStart = {
                    binding.dropMenu.visible()
                }
            )
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.dropMenuContent.translationY =
                    -(1f - value) * binding.dropMenuContent.height
                binding.dropMenu.background =
                    ColorDrawable(
                        Color.argb(
                            (125 * value).toInt(), 0, 0, 0
                        )
                    )
            }
        }

    /**
     * Progress goes from 1 to 0, with translationY = p - (1-v)*(height+p), where p is the position
     * at start. For example, with p=-40 and height=200, the content starts at -40, is at -120 when
     * v=0.5 and ends at -200. This means it always finishes fully hidden, wherever an interrupted
     * open left it.
     */
    private val dropMenuCloseAnimator: ValueAnimator =
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = dropMenuDuration
            // Where the content starts sliding up from, in case the open animation was interrupted
            var primaryTranslateY = 0f
            addListener(
                onStart = {
                    primaryTranslateY = binding.dropMenuContent.translationY
                }
            )
            // INVISIBLE is the value the state chip's click handler checks to decide to open
            // again. Android's cancel() also ends the animation, so this listener runs when
            // openDropMenu cancels a close.
            addListener(
                onEnd = {
                    binding.dropMenu.invisible()
                }
            )
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.dropMenuContent.translationY =
                    primaryTranslateY - ((1f - value) * (binding.dropMenuContent.height + primaryTranslateY))
                binding.dropMenu.background =
                    ColorDrawable(
                        Color.argb(
                            (125 * value).toInt(), 0, 0, 0
                        )
                    )
            }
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
            searchBar.setHint(stringRes(com.evrovik.base.R.string.search))
            // Each keyword change is stored on the view model and triggers a fresh fetch with the
            // current state and sort. The work runs in the view model's authScope.
            searchBar.setOnInputChange(scope = viewModel.authScope) { keyword ->
                viewModel.keyword = keyword
                viewModel.getPosts(
                    state = viewModel.currentState.value!!,
                    sortDirection = viewModel.sortLiveData.value!!.second.toGetPostsSortDirection(),
                    sortBy = viewModel.sortLiveData.value!!.first.toGetPostsSortBy()
                )
            }

            // A tap on the area outside the menu content closes the menu.
            dropMenuSpace.setOnClickListener {
                closeDropMenu()
            }
            // Clears the container so it holds only the rows built below.
            dropMenuContentLayout.removeAllViews()

            // Sorts the rows ascending by state key and then reverses them, so the menu lists
            // states in descending order. Each row is inflated without being attached and is added
            // at the end of the loop.
            STATE_CONDITIONS.toList()
                .sortedBy { it.first }
                .reversed()
                .forEach { (state, stateName) ->
                    val dropMenuSceneBinding = ItemDropMenuSceneBinding.bind(
                        LayoutInflater.from(requireContext()).inflate(
                            R.layout.item_drop_menu_scene,
                            dropMenuContentLayout,
                            false
                        )
                    )
                    dropMenuSceneBinding.title.text = stateName

                    // Sets the first highlight from currentState when the rows are built. After
                    // that, only the row click handler changes the highlight; the currentState
                    // observer does not.
                    if (viewModel.currentState.value == state) {
                        dropMenuSceneBinding.selectImage.visible()
                        dropMenuSceneBinding.title.setTextColor(
                            colorRes(R.color.colorPrimary)
                        )
                    } else {
                        dropMenuSceneBinding.title.setTextColor(
                            colorRes(R.color.text_base)
                        )
                        dropMenuSceneBinding.selectImage.gone()
                    }

                    dropMenuSceneBinding.root.setOnClickListener {
                        // Resets every row by finding its views by id, then highlights the tapped
                        // row. This keeps exactly one row selected.
                        binding.dropMenuContentLayout.forEach { dropMenuItem ->
                            dropMenuItem.findViewById<ImageView?>(R.id.select_image)
                                ?.gone()
                            dropMenuItem.findViewById<TextView?>(R.id.title)?.setTextColor(
                                colorRes(R.color.text_base)
                            )
                        }
                        dropMenuSceneBinding.root.findViewById<TextView?>(R.id.title)
                            ?.setTextColor(colorRes(R.color.colorPrimary))
                        dropMenuSceneBinding.root.findViewById<ImageView?>(R.id.select_image)
                            ?.visible()
                        // postValue applies the value later on the main thread, so the fetch below
                        // is given the state directly instead of reading currentState.
                        viewModel.currentState.postValue(state)
                        getPosts(
                            state = state,
                            sort_direction = viewModel.sortLiveData.value!!.second.toGetPostsSortDirection(),
                            sort_by = viewModel.sortLiveData.value!!.first.toGetPostsSortBy(),
                        )

                        closeDropMenu()
                    }

                    dropMenuContentLayout.addView(dropMenuSceneBinding.root)
                }

            state.tag = View.generateViewId()
            state.rippleColor =
                ColorStateList.valueOf(withAlpha(colorRes(R.color.blue_500), 0.1f))
            state.isCheckable = true
            state.isCheckedIconVisible = false
            // Checked and unchecked states map to the same 10% blue, so the chip's background does
            // not change when it is checked.
            state.chipBackgroundColor = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
                ), intArrayOf(
                    withAlpha(colorRes(R.color.blue_500), 0.1f),
                    withAlpha(colorRes(R.color.blue_500), 0.1f),
                )
            )
            state.setOnClickListener {
                // Only VISIBLE and INVISIBLE match, and the animators only ever set those two
                // values.
                when (binding.dropMenu.visibility) {
                    View.VISIBLE -> closeDropMenu()
                    View.INVISIBLE -> openDropMenu()
                }
            }

            // Starts in the LOADING state until the loading-state and post-list observers report a
            // result. Scrolling to the edge asks the view model for the next page.
            recyclerView.bind(viewModel, this@DiscussionsFragment)
            recyclerView.clipToPadding = false
            recyclerView.initLoadingState(LoadingState.LOADING)
            recyclerView.setOnEdgeLoadMore {
                viewModel.onLoadMore()
            }
        }

        // Observers are tied to the view's lifecycle, so they stop when the view is destroyed and
        // replay the latest values when it is recreated.
        viewModel.loadingState.observe(viewLifecycleOwner) { binding.recyclerView.setLoadingState(it) }
        viewModel.footerState.observe(viewLifecycleOwner) { binding.recyclerView.setFooterState(it) }
        // Builds the label from the state's name in STATE_CONDITIONS, a space and one glyph. The
        // span covers only that glyph's single character (0 to 1) and draws it in the iconfont.ttf
        // typeface, which is loaded from assets on each emission.
        viewModel.currentState.observe(viewLifecycleOwner) { state ->
            binding.state.text = SpannableStringBuilder().apply {
                append(STATE_CONDITIONS[state])
                append(" ")
                append(
                    SpannableString("\ue617").apply {
                        setSpan(
                            CompactTypefaceSpan(
                                Typeface.createFromAsset(
                                    requireActivity().assets, "iconfont.ttf"
                                )
                            ),
                            0,
                            1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
            }
        }
        // A null list is ignored. Otherwise the adapter data is replaced in full: an empty list
        // shows the EMPTY state, and anything else shows SUCCESS with each post wrapped in a
        // PostItemDefinition. notifyChanged then refreshes the view.
        viewModel.postWithPropsList.observe(viewLifecycleOwner) { postWithPropsList ->
            postWithPropsList?.also {
                binding.recyclerView.apply {
                    data.clear()
                    if (postWithPropsList.isEmpty()) {
                        setLoadingState(LoadingState.EMPTY)
                    } else {
                        setLoadingState(LoadingState.SUCCESS)
                        for (postWithProps in postWithPropsList) {
                            data.add(PostItemDefinition(postWithProps))
                        }
                    }
                    notifyChanged()
                }
            }
        }
        // Each emission is a triple of the sort field, the direction value and the display name.
        // The chip background is transparent in both checked states.
        viewModel.sortLiveData.observe(viewLifecycleOwner) { (styleSortBy, styleSortDirection, styleSortName) ->
            binding.sort.apply {
                tag = View.generateViewId()
                rippleColor =
                    ColorStateList.valueOf(
                        withAlpha(colorRes(R.color.blue_500), 0.1f)
                    )
                isCheckable = true
                isCheckedIconVisible = false
                chipBackgroundColor = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    ), intArrayOf(
                        Color.TRANSPARENT,
                        Color.TRANSPARENT
                    )
                )
                text = SpannableStringBuilder().apply {
                    append(
                        SpannableString(styleSortName).also {
                            it.setSpan(
                                TextAppearanceSpan(
                                    requireContext(),
                                    R.style.TabTitleTextAppearance
                                ), 0, styleSortName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    )
                    // The arrow points up only when the direction equals ASC's value and points
                    // down otherwise. If the icon name is not found in iconMap, an empty string is
                    // appended.
                    append(
                        iconSpan(
                            context,
                            "${if (styleSortDirection == GetPostsSortDirection.ASC.value) "sort-arrow-up" else "sort-arrow-down"}".let { name ->
                                iconMap[name]?.unicode ?: ""
                            },
                            colorRes(R.color.text_base)
                        )
                    )
                }
                // Runs on every sort emission, including the replay when the view is recreated
                // (back from a post created through the tab's button), as a topic's page does.
                getNewPostBySort(styleSortBy, styleSortDirection)
                // The listener is rebound on each emission, so the dialog opens with the latest
                // sort. The IDENTIFIER option is left out of the choices. The chosen values go
                // straight to a fetch with the current state.
                setOnClickListener {
                    sort(
                        fragment = this.findFragment(),
                        sortType = styleSortDirection,
                        sortBy = styleSortBy,
                        conditions = SORT_CONDITIONS.filter {
                            it.key != GetPostsSortBy.IDENTIFIER.value
                        },
                        onSort = { sortDirection, sortBy ->
                            getPosts(
                                state = viewModel.currentState.value!!,
                                sort_direction = sortDirection.toGetPostsSortDirection(),
                                sort_by = sortBy.toGetPostsSortBy()
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Fetches the posts of the current state in the given sort.
     */
    private fun getNewPostBySort(sortBy: String, sortType: Int) {
        // Turns the raw sort field and direction into their enums and fetches with the current
        // state, which must not be null at that point.
        getPosts(
            state = viewModel.currentState.value!!,
            sort_direction = sortType.toGetPostsSortDirection(),
            sort_by = sortBy.toGetPostsSortBy()
        )
    }

    private fun getPosts(
        state: GetPostsState,
        sort_direction: GetPostsSortDirection,
        sort_by: GetPostsSortBy,
    ) {
        // Forwards the request to the view model, renaming the snake_case parameters.
        viewModel.getPosts(
            state = state,
            sortDirection = sort_direction,
            sortBy = sort_by
        )
    }

    private fun openDropMenu() {
        // Cancelling the close first makes its end listener hide the menu; the open animator's
        // start listener then shows it again. The open animation always starts from progress 0, so
        // the content jumps to fully hidden before it slides down.
        if (dropMenuCloseAnimator.isRunning) dropMenuCloseAnimator.cancel()
        dropMenuOpenAnimator.start()
    }

    private fun closeDropMenu() {
        if (dropMenuOpenAnimator.isRunning) dropMenuOpenAnimator.cancel()
        // The close animator's start listener records where an interrupted open stopped, so the
        // content slides up from that point instead of jumping.
        dropMenuCloseAnimator.start()
    }

}
