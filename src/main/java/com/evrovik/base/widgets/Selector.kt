/*
 * Shows a bottom-sheet picker for one or many candidates, configured by a SelectorAdapter stored
 * in a global map under a random UUID. The launcher functions register the adapter, pass the UUID
 * as a fragment argument and show a CommonSelector. The fragment then uses that UUID to find its
 * adapter, builds its view model through createViewModel(), and binds the search bar, titles,
 * clear and confirm buttons and a tree helper to that view model. Every candidate row, in the tree
 * or in the filtered search list, gets the same selected set and a click callback that goes to the
 * view model.
 */
package com.evrovik.base.widgets

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import com.evrovik.base.R
import com.evrovik.base.components.tree.InheritanceRelation
import com.evrovik.base.components.tree.TreeNode
import com.evrovik.base.databinding.LayoutSelectorContentBinding
import com.evrovik.base.model.data.Option
import com.evrovik.base.property.toOptionStyle
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.UUID
import org.json.JSONObject

/**
 * Subclasses supply the view model and the per-row definition; S must be the type
 * createViewModel() returns, because every use casts viewModel to S.
 */
abstract class Selector<T: Any, I: SelectorItemDefinition<T>, S: SelectorViewModel<T, I>> : UnderToolBarBottomDialogFragment() {

    protected val binding by FragmentViewBindingProperty(LayoutSelectorContentBinding::class.java, null)

    /**
     * Read on first use. It throws if the argument is missing, so the fragment only works when
     * built the way selectCommon and selectCommons build it.
     */
    protected val uuid by lazy { arguments?.getString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid") ?: throw Exception("selector need an uuid") }

    /**
     * Throws if the UUID has no entry in selectorAdapterMap, so the adapter must be registered
     * before the fragment reads it.
     */
    val adapter by lazy { selectorAdapterMap[uuid] ?: throw Exception("can not find a SelectorAdapter in selectorAdapterMap with key:${uuid}") }

    // The view model is created through createViewModel() and cached in this fragment's ViewModelStore
    protected val viewModel: ViewModel by lazy {
        // The factory ignores modelClass and always returns createViewModel(), keyed by the base
        // ViewModel class in this fragment's store.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = createViewModel() as VM
        }).get(ViewModel::class.java)
    }

    @Suppress("UNCHECKED_CAST")
    private val treeHelper by lazy {
        // Each tree node is mapped back to its original candidate with translateToOriginal. The
        // row then gets the same fields that loadContent sets, so tree rows and search rows share
        // the selected set and click handling.
        return@lazy object : SelectorTreeViewHelper<T, I>((viewModel as S).treeNodeHelper) {
            override fun createTreeItemDefinition(inheritanceRelation: InheritanceRelation<TreeNode>): I {
                val viewModel = this@Selector.viewModel as S
                return createCandidateItemViewModel().also {
                    it._single = viewModel.single
                    it._candidate = viewModel.translateToOriginal(inheritanceRelation.node)
                    it._selectedCollection = viewModel.selectedSet
                    it.typeConverter = viewModel::candidateToResult
                    it.itemClickEvent = { item -> viewModel.setItemClickEvent(item) }
                }
            }
        }
    }

    private var statusBarHeight = 0

    abstract fun createCandidateItemViewModel(): I

    /**
     * Tells the view model when the sheet becomes fully expanded. Other states and sliding are
     * ignored, and nothing here sets expanded back to false.
     */
    override fun onGetBottomBehavior(contentLayout: FrameLayout): BottomSheetBehavior<out View> {
        return super.onGetBottomBehavior(contentLayout).also {
            it.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        @Suppress("UNCHECKED_CAST")
                        (viewModel as S).setExpanded(true)
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

            })
        }
    }

    /**
     * The caller's addToBackStack value is ignored, and true is always passed on.
     */
    override fun show(fromFragment: Fragment, tag: String?, addToBackStack: Boolean) {
        super.show(fromFragment, tag, true)
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The property is looked up without the throwing adapter accessor. A missing entry gives a
        // null name, which shows as an empty string in the hint and titles.
        @Suppress("UNCHECKED_CAST")
        val viewModel = this.viewModel as S

        //应该有别的办法获取property，有时间可以改
        val property = selectorAdapterMap[uuid]?.property

        // Outside landscape, the list's bottom padding is set to the system-bar inset and
        // clipToPadding is turned off. Rows can then scroll under the bar while the last row stays
        // reachable. The insets are returned unconsumed.
        if(!isLand) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.recyclerView.run {
                    clipToPadding = false
                    setPadding(paddingLeft, paddingTop, paddingRight, insets.bottom)
                }
                windowInsets
            }
        }

        binding.recyclerView.run {
            bind(viewModel, this@Selector)
            initLoadingState()

            // The tree helper binds after the list's view-model binding and loading state are set
            // up.
            treeHelper.bind(viewLifecycleOwner, this)
        }

        binding.run {

            searchBar.setHint(stringRes(R.string.search_some, property?.name.orEmpty()))
            // For each keyword change, the view model filters first, then the flat list reloads
            // from the current candidates. If candidates has no value yet, an empty list is used.
            searchBar.setOnInputChange(viewModel.authScope) { searchKeyword ->
                viewModel.search(searchKeyword)
                loadContent(viewModel.candidates.value.orEmpty(), viewModel)
            }

            // Exactly one title group is visible, chosen by single-selection mode.
            singleTitleGroup.visibility = if(viewModel.single) View.VISIBLE else View.GONE
            multiTitleGroup.visibility = if(viewModel.single) View.GONE else View.VISIBLE

            title.text = stringRes(R.string.select_some, property?.name.orEmpty())
            multiTitle.text = stringRes(R.string.select_some, property?.name.orEmpty())

            close.setOnClickListener { this@Selector.dismiss() }
            closeMulti.setOnClickListener { this@Selector.dismiss() }

            confirm.setOnClickListener {
                viewModel.confirmClickEvent()
            }

            clear.run {
                // The clear button shows unless nullable is exactly false, so a null nullable also
                // allows clearing. The single and multi buttons differ only in the mode they
                // appear in.
                visibility = if (viewModel.single && adapter.nullable != false) View.VISIBLE else View.GONE
                setOnClickListener {
                    clearButtonClickEvent(viewModel)
                }
            }

            clearMulti.run {
                visibility = if (adapter.nullable != false && !viewModel.single) View.VISIBLE else View.GONE
                setOnClickListener {
                    clearButtonClickEvent(viewModel)
                }
            }

        }

        viewModel.run {
            candidates.observe(viewLifecycleOwner) {
                treeHelper.refresh()
            }

            // For example, three selected items give a label like "Confirm(3)".
            selectedSize.observe(viewLifecycleOwner) { selectedSize ->
                binding.confirm.text = "${getString(R.string.confirm)}(${selectedSize})"
            }

            closeEvent.observe(viewLifecycleOwner) {
                dismiss()
            }
        }
    }

    /**
     * With items selected, the shared set is emptied before clearAndClose(). With nothing
     * selected, the dialog just closes through close().
     */
    private fun clearButtonClickEvent(viewModel: S) {
        if(viewModel.selectedSet.size > 0) {
            viewModel.selectedSet.clear()
            viewModel.clearAndClose()
        }else  {
            viewModel.close()
        }
    }

    /**
     * Non-empty candidates replace the list data with rows whose converted name contains the
     * keyword, ignoring case. For example, keyword "ab" keeps "CAB". A blank keyword keeps every
     * candidate. Empty candidates only switch the list to the EMPTY state.
     */
    private fun loadContent(candidates: List<T>, viewModel: S) {
        binding.recyclerView.run {
            if(candidates.isNotEmpty()) {
                setLoadingState(LoadingState.SUCCESS)
                getData().clear()
                getData().addAll(
                    candidates
                        .filter {
                            viewModel.keyword.isBlank() || viewModel.candidateToResult(it).name.contains(viewModel.keyword, true)
                        }
                        .map {
                            createCandidateItemViewModel().also { definition ->
                                definition._single = viewModel.single
                                definition._candidate = it
                                definition._selectedCollection = viewModel.selectedSet
                                definition.typeConverter = viewModel::candidateToResult
                                definition.itemClickEvent = { clickItem -> viewModel.setItemClickEvent(clickItem) }
                            }
                        }
                )
            } else {
                setLoadingState(LoadingState.EMPTY)
            }
            // The tree is rebuilt only while the keyword is blank, so an active search keeps the
            // filtered flat list.
            if(viewModel.keyword.isBlank()) treeHelper.refresh()
            // Runs in both branches, so the list redraws after any data or state change.
            notifyChanged()
        }
    }

    abstract fun createViewModel(): S

}

/**
 * One random UUID keys the adapter in the map and also serves as the fragment tag. The single and
 * multi launchers both open a CommonSelector.
 */
fun selectCommon(fragment: Fragment, adapter: CommonSelectorAdapter) {
    val uuid = UUID.randomUUID().toString()
    selectorAdapterMap[uuid] = adapter
    CommonSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        }
    }.show(fragment, uuid, true)
}

/**
 * The extension compiles to the same JVM signature as the top-level selectCommon(Fragment,
 * CommonSelectorAdapter), so it needs a different JVM name.
 */
@JvmName("selectCommonFrom")
fun Fragment.selectCommon(adapter: CommonSelectorAdapter) = selectCommon(this, adapter)

@JvmName("selectCommonsFrom")
fun Fragment.selectCommons(adapter: CommonsSelectorAdapter) = selectCommons(this, adapter)

fun selectCommons(fragment: Fragment, adapter: CommonsSelectorAdapter) {
    val uuid = UUID.randomUUID().toString()
    selectorAdapterMap[uuid] = adapter
    CommonSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        }
    }.show(fragment, uuid, true)
}

/**
 * Shared by the launchers, which write entries, and by Selector, which reads them by the UUID
 * argument.
 */
val selectorAdapterMap = mutableMapOf<String, SelectorAdapter<*>>()

