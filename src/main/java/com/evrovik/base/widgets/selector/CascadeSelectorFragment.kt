/*
 * Runs a bottom-sheet picker that walks a tree of cascade options through four side-by-side level
 * lists, a keyword search list and, in multi mode, a row of picked chips. The view model owns all
 * selection state: this fragment forwards taps and checkbox changes to its click and check
 * methods, then redraws from the live data it observes. Results go to a callback looked up by the
 * uuid argument, and every path that delivers a result also dismisses the sheet. The uuid, multi
 * and select-all-level flags are read from the arguments lazily, so the arguments must be set
 * before the view model is first used.
 */
package com.evrovik.base.widgets.selector

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentCascadeSelectorBinding
import com.evrovik.base.model.data.Cascade
import com.evrovik.base.model.data.InheritCascadeOption
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.SimpleAdapter
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlin.math.max
import kotlin.math.min

class CascadeSelectorFragment : UnderToolBarBottomDialogFragment() {
    private val binding: FragmentCascadeSelectorBinding by FragmentViewBindingProperty(
        FragmentCascadeSelectorBinding::class.java,
        null
    )

    /**
     * Throws when the arguments lack the uuid, so the view model cannot be created without one.
     */
    internal val uuid by lazy {
        arguments?.getString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid")
            ?: throw Exception("UserSelector need an uuid")
    }

    /**
     * A missing flag means single-select mode.
     */
    internal val isMulti by lazy {
        arguments?.getBoolean(IS_MULTI_SELECTOR) ?: false
    }

    /**
     * Unlike isMulti, this defaults to true when the flag or the whole arguments bundle is absent.
     */
    internal val selectAllLevel by lazy {
        arguments?.getBoolean(SELECT_ALL_LEVEL, true) ?: true
    }

    /**
     * The factory passes the three argument values into the view model's constructor;
     * ViewModelProvider calls it only when this fragment has no stored instance yet.
     */
    internal val viewModel: CascadeSelectorViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CascadeSelectorViewModel(uuid, isMulti, selectAllLevel) as T
        }).get(CascadeSelectorViewModel::class.java)
    }

    /**
     * Holds the rows of the search list, kept apart from the holders of the four level lists.
     */
    private val searchViewModel by lazy { HolderViewModel() }

    /**
     * Both scroll containers get a bottom margin for the system bars; the picked-chip area only
     * matters in multi mode, so it is hidden otherwise.
     */
    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        binding.apply {
            scrollView.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
            searchRecyclerView.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
            recordViewGroup.isVisible = isMulti
        }
        return binding.root
    }

    /**
     * The behavior must attach to the child of a CoordinatorLayout; when the content is nested one
     * level deeper, its parent is used instead, and the cast throws if that parent is not a
     * ViewGroup.
     */
    override fun onGetBottomBehavior(contentLayout: FrameLayout): BottomSheetBehavior<*> {
        return when {
            contentLayout.parent is CoordinatorLayout -> BottomSheetBehavior.from(contentLayout)
            else -> {
                val parent = contentLayout.parent as ViewGroup
                BottomSheetBehavior.from(parent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Total width, in pixels, that the level lists share; the recyclerViewVisibleCount
        // observer divides it.
        val maxSelectedWidth = Elnonia.applicationContext.resources.displayMetrics.run { widthPixels - dp(5) }

        binding.apply {
            header.title.text = stringRes(R.string.case_select)
            header.close.setOnClickListener { dismiss() }
            header.selected.text = stringRes(R.string.clear)
            header.remove.text = stringRes(R.string.clear)

            // Multi mode offers confirm and clear-all, and single mode offers a clear that returns
            // null; both clear buttons carry the same label.
            if (isMulti) {
                header.sure.visible()
                header.remove.invisible()
                header.selected.visible()
            } else {
                header.sure.invisible()
                header.remove.visible()
                header.selected.invisible()
            }

            searchRecyclerView.bind(searchViewModel, this@CascadeSelectorFragment)
            searchRecyclerView.isNestedScrollingEnabled = false
            // Any non-empty keyword shows the search list over the level lists and reruns search;
            // clearing the text only hides the list.
            searchBar.setOnInputChange(viewModel.authScope) { keyword ->
                val text = keyword?.toString().orEmpty()
                searchRecyclerView.isVisible = text.isNotEmpty()
                if (text.isNotEmpty()) search(text)
            }

            // Confirm hands back the view model's current picked list, or an empty list if it
            // holds none.
            header.sure.setOnClickListener {
                (cascadeMultiSelectorCallbacks[uuid] as? ((List<Cascade>) -> Unit))?.invoke(viewModel.pickedSource.value.orEmpty())
                dismiss()
            }
            header.remove.setOnClickListener {
                (cascadeSelectorCallbacks[uuid] as? ((Cascade?) -> Unit))?.invoke(null)
                dismiss()
            }
            header.selected.setOnClickListener {
                (cascadeMultiSelectorCallbacks[uuid] as? ((List<Cascade>) -> Unit))?.invoke(emptyList())
                dismiss()
            }

            // Each column holds its own rows, so each is bound to a list holder of its own.
            linearLayout.children.forEach { item ->
                (item as RecyclerView).bind(HolderViewModel(), this@CascadeSelectorFragment)
            }
        }

        viewModel.apply {
            lastLevelSelectedId.observe(viewLifecycleOwner) { }
            currentPath.observe(viewLifecycleOwner) { path ->
                // Highlight the picked entry that matches the end of the current path
                val focusId = path.orEmpty().lastOrNull()
                binding.flexBox.children.forEach { item ->
                    val cascade = item.tag as? Cascade ?: return@forEach
                    (item as? TextView)?.let { setPickedText(it, cascade, cascade.id == focusId) }
                }
            }
            // Rebuilds every chip from scratch on each change, colouring the one that ends the
            // current path as focused.
            pickedSource.observe(viewLifecycleOwner) { picked ->
                binding.flexBox.removeAllViews()
                val focusId = currentPath.value.orEmpty().lastOrNull()
                picked.orEmpty().forEach { cascade ->
                    val textView = TextView(requireContext()).apply {
                        tag = cascade
                        // LinkMovementMethod delivers taps to clickable spans, so the name and
                        // remove-icon parts of each chip can respond.
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                    setPickedText(textView, cascade, cascade.id == focusId)
                    binding.flexBox.addView(textView)
                }
            }
            recyclerViewVisibleCount.observe(viewLifecycleOwner) { count ->
                // Share the available width among the visible level lists
                val itemWidth = if (count != null && count > 0) maxSelectedWidth / count else maxSelectedWidth
                binding.linearLayout.children.forEach { child ->
                    child.layoutParams = child.layoutParams.apply { width = itemWidth }
                }
            }

            rootLevel.observe(viewLifecycleOwner) {
                // A tap on an option without children is reported as Level.Last by level(),
                // whatever column it sits in.
                loadContent(
                    binding.recyclerViewRoot,
                    it,
                    { option ->
                        viewModel.click(option.option, level(Level.Root, option))
                    }, { option, checked ->
                        viewModel.check(checked, option.option)
                        notifyChangedAll()
                    })
            }
            secondLevel.observe(viewLifecycleOwner) {
                loadContent(
                    binding.recyclerViewSecond,
                    it,
                    { option ->
                        viewModel.click(option.option, level(Level.Second, option))
                    }, { option, checked ->
                        viewModel.check(checked, option.option)
                        notifyChangedAll()
                    })
            }
            thirdLevel.observe(viewLifecycleOwner) {
                loadContent(
                    binding.recyclerViewThird,
                    it,
                    { option ->
                        viewModel.click(option.option, level(Level.Third, option))
                    }, { option, checked ->
                        viewModel.check(checked, option.option)
                        notifyChangedAll()
                    })
            }
            // Every tap in the last column is reported as Level.Last without going through
            // level().
            lastLevel.observe(viewLifecycleOwner) {
                loadContent(
                    binding.recyclerViewLast,
                    it,
                    { option ->
                        viewModel.click(option.option, Level.Last)
                    }, { option, checked ->
                        viewModel.check(checked, option.option)
                        notifyChangedAll()
                    })
            }

            // Single-mode result: the view model emits the chosen option, which goes to the caller
            // before the sheet closes.
            callback.observe(viewLifecycleOwner) {
                (cascadeSelectorCallbacks[uuid] as? ((Cascade) -> Unit))?.invoke(it)
                dismiss()
            }
            multiCallbacks.observe(viewLifecycleOwner) {
                (cascadeMultiSelectorCallbacks[uuid] as? ((List<Cascade>) -> Unit))?.invoke(it ?: emptyList())
                dismiss()
            }
        }
    }

    /**
     * Only leaves are searched, and the match is a plain, case-sensitive substring test on the
     * text. Leaves that occur more than once are reduced to one by id, keeping the first found.
     */
    internal fun search(keyword: String) {
        val leaf = mutableListOf<Cascade>()
        viewModel.inheritance.value.orEmpty().forEach { searchFlatten(leaf, it) }

        val result = leaf.filter { it.text.contains(keyword) }.distinctBy { it.id }

        binding.searchRecyclerView.apply {
            // With no hits, only the loading state changes to EMPTY; data is touched only when
            // there are results.
            if (result.isNotEmpty()) {
                setLoadingState(LoadingState.SUCCESS)
                data.clear()

                result.forEach { cascade ->

                    data.add(
                        SearchCascadeItemDefinition(
                            cascade,
                            isMulti,
                            {
                                // A search hit is always a leaf, so a tap reports it as
                                // Level.Last.
                                viewModel.click(cascade, Level.Last)
                            },
                            { checked ->
                                viewModel.check(checked, cascade)
                                notifyChanged()
                                notifyChangedAll()
                            }
                        )
                    )
                }
                notifyChanged()
            } else {
                setLoadingState(LoadingState.EMPTY)
            }
        }
    }

    /**
     * Depth-first walk that collects only options without children. For example, A with children B
     * (a leaf) and C (whose child D is a leaf) yields [B, D]; A and C are skipped.
     */
    private fun searchFlatten(list: MutableList<Cascade>, option: InheritCascadeOption) {
        if (option.children.isNotEmpty()) {
            option.children.forEach {
                searchFlatten(list, it)
            }
        } else {
            list.add(option.option)
        }
    }

    /**
     * Builds a chip with a clickable name, a space and a remove icon; the focused chip's name is
     * drawn in the blue colour, the others in the base text colour.
     */
    internal fun setPickedText(textView: TextView, cascade: Cascade, isFocus: Boolean) {
        val color = colorRes(if (isFocus) R.color.blue_500 else R.color.text_base)
        val spannableStr = SpannableStringBuilder().apply {
            append(
                contentClickSpan(
                    cascade.text,
                    color
                ) {
                    // While search results are showing, tapping a chip's name does nothing, so the
                    // level lists are not moved behind the search list.
                    if (binding.searchRecyclerView.visibility == View.VISIBLE) return@contentClickSpan
                    refreshPath(cascade)
                }
            )
            append(spaceTextSpan())
            append(textView.context.removeIconSpan {
                // When the removed chip ends the current path, focus moves to the last remaining
                // chip before the uncheck, so the columns show a chip that is still picked.
                val lastPathId = viewModel.currentPath.value.orEmpty().lastOrNull()
                if (lastPathId != null && lastPathId == cascade.id) {
                    binding.flexBox.children.filter { item -> (item.tag as? Cascade)?.let { it.id != cascade.id } == true }
                        .toList().let { if (it.isNotEmpty()) refreshPath(it.last().tag as Cascade) }
                }
                // The uncheck and the list refresh run in every case, including when no focus
                // change was needed.
                viewModel.check(false, cascade)
                notifyChangedAll()
            })
        }
        textView.text = spannableStr
    }

    /**
     * Opens the columns along the path from the root to the given option. Paths longer than four
     * entries, or empty ones, do nothing; a null source value makes the !! throw.
     */
    private fun refreshPath(cascade: Cascade) {
        val path = viewModel.adapter.collectParentCascades(viewModel.source.value!!, cascade).toList()
        when (path.size) {
            1 -> {
                viewModel.click(path[0], Level.Root)
            }
            2 -> {
                viewModel.click(path[0], Level.Root)
                // The deeper clicks are posted rather than run at once, so each runs after the
                // current message, once the earlier click has been handled. They run in the order
                // posted, Second before Third before Last.
                binding.recyclerViewSecond.post {
                    viewModel.click(path[1], Level.Second)
                }
            }
            3 -> {
                viewModel.click(path[0], Level.Root)
                binding.recyclerViewSecond.post {
                    viewModel.click(path[1], Level.Second)
                }
                binding.recyclerViewThird.post {
                    viewModel.click(path[2], Level.Third)
                }
            }
            4 -> {
                viewModel.click(path[0], Level.Root)
                binding.recyclerViewSecond.post {
                    viewModel.click(path[1], Level.Second)
                }
                binding.recyclerViewThird.post {
                    viewModel.click(path[2], Level.Third)
                }
                binding.recyclerViewLast.post {
                    viewModel.click(path[3], Level.Last)
                }
            }
        }
    }

    /**
     * Checked states can show in any column and in search results, so all five lists are redrawn
     * after a check changes.
     */
    private fun notifyChangedAll() {
        binding.recyclerViewRoot.notifyChanged()
        binding.recyclerViewSecond.notifyChanged()
        binding.recyclerViewThird.notifyChanged()
        binding.recyclerViewLast.notifyChanged()
        binding.searchRecyclerView.notifyChanged()
    }

    /**
     * Options without children always count as Level.Last, so a leaf in any column is handled as a
     * final pick.
     */
    internal fun level(level: Level, option: InheritCascadeOption): Level {
        if (option.children.isEmpty()) {
            return Level.Last
        } else {
            return level
        }
    }

    /**
     * Starts true so the first loads scroll to a preselected option; any tap or checkbox change in
     * a level list sets it to false, and nothing here sets it back.
     */
    private var scrollTag = true
    private fun loadContent(
        recyclerView: RecyclerView,
        inheritCascadeOptions: List<InheritCascadeOption>,
        itemClick: (InheritCascadeOption) -> Unit,
        checkboxChange: (InheritCascadeOption, Boolean) -> Unit
    ) {
        recyclerView.apply {
            data.clear()
            // Both lookups are made once per load and shared by every row built below.
            val initLastPickedId = viewModel.findInitLastPickedId()
            val collectAllLastSelectedId = viewModel.collectAllLastSelectedId()
            inheritCascadeOptions.forEach { inheritCascadeOption ->
                data.add(
                    CascadeSelectorItemDefinition(
                        inheritCascadeOption,
                        isMulti,
                        selectAllLevel,
                        initLastPickedId,
                        {
                            scrollTag = false
                            itemClick(inheritCascadeOption)
                        },
                        {
                            // This second row handler skips level() and always reports the option
                            // as Level.Last.
                            viewModel.click(inheritCascadeOption.option, Level.Last)
                        },
                        { checked ->
                            scrollTag = false
                            checkboxChange(inheritCascadeOption, checked)
                        })
                )
            }
            notifyChanged()
            // The cast assumes every row in this list is a CascadeSelectorItemDefinition, which
            // holds because data was just refilled with those alone.
            val iterator = (adapter as SimpleAdapter).data.map { it as CascadeSelectorItemDefinition }
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            if (scrollTag) {
                for (index in iterator.indices) {
                    if (collectAllLastSelectedId.contains(iterator[index].cascadeOption.id)) {
                        // Scrolls to the first row whose id was already selected, leaving up to
                        // nine rows above it. For example, index 12 scrolls to row 3, while any
                        // index from 0 to 9 scrolls to the top.
                        layoutManager.scrollToPositionWithOffset(if (index < 5) 0 else min(max(0, index - 9), iterator.size - 1), 0)
                        break
                    }
                }
            }
        }
    }

    /**
     * Argument keys read by isMulti and selectAllLevel.
     */
    companion object {
        const val IS_MULTI_SELECTOR = "CascadeSelector.multi"
        const val SELECT_ALL_LEVEL = "CascadeSelector.selectAllLevel"
    }
}
