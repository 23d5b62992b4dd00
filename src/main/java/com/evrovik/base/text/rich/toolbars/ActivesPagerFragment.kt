/*
 * A two-page style panel. Swiping is turned off, so pages change only when
 * ActivesPagerViewModel.position is set. position holds a page index and a colour type.
 * ActivesFragment sets it to page 1 with the chosen colour type, and ColorPickerFragment reads the
 * type and sets page 0 to return. Both pages are child fragments of this one and share its view
 * model. The style items are rebuilt from the toolbar's actives and send clicks to the editor's
 * toolbar or input.
 */
package com.evrovik.base.text.rich.toolbars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.evrovik.base.databinding.FragmentTheiaPagerActivesBinding
import com.evrovik.base.text.rich.ActiveType
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.text.rich.wiki.getToolbarViewModel
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * 样式面板: 第 0 页为样式项 (加粗/列表/标题/对齐/缩进/代码/颜色), 第 1 页为字体色或背景色的取色页.
 * 当前页由 [ActivesPagerViewModel.position] 决定.
 */
class ActivesPagerFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentTheiaPagerActivesBinding::class.java, null)

    private val pagerViewModel: ActivesPagerViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Swiping is off, so the colour page can open only through a colour item.
        binding.viewPager.isUserInputEnabled = false
        // FragmentStateAdapter(this) creates its pages as child fragments, which lets them reach
        // this fragment through requireParentFragment.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment =
                if (position == 0) ActivesFragment() else ColorPickerFragment()
        }
        // Only the page index is used here; the colour type is read by ColorPickerFragment.
        pagerViewModel.position.observe(viewLifecycleOwner) { (position, _) ->
            binding.viewPager.setCurrentItem(position, true)
        }
    }

    /**
     * 样式项列表, 随编辑器当前的 actives 重建.
     */
    class ActivesFragment : Fragment() {
        private val toolbarViewModel by lazy { getToolbarViewModel() }
        /**
         * Scoped to the parent pager fragment so it shares position with ColorPickerFragment.
         */
        private val pagerViewModel: ActivesPagerViewModel by viewModels({ requireParentFragment() })
        private val viewModel by lazy {
            ViewModelProvider(this, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = ActivesViewModel(toolbarViewModel) as T
            })[ActivesViewModel::class.java]
        }
        private val editorToolbar by lazy { findRichTextEditor().findRichTextEditorToolbar() }
        private val editorInput by lazy { findRichTextEditor().findRichTextEditorInput() }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            RecyclerView(inflater.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutManager = FlexboxLayoutManager(inflater.context)
            }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val recyclerView = view as RecyclerView
            recyclerView.bind(viewModel, this)
            // All eight items are recreated on each actives change. Mark and list items get the
            // whole actives list, heading and align get only their own entry or null, and indents
            // and code keep no state.
            toolbarViewModel.actives.observe(viewLifecycleOwner) { actives ->
                fun active(type: ActiveType) = actives.firstOrNull { it.type == type }
                recyclerView.getData().apply {
                    clear()
                    // Mark and list clicks go through the editor toolbar; the other items call the
                    // editor input directly.
                    add(MarkItemDefinition(actives) { editorToolbar.toolbarClick(it) })
                    add(ListItemDefinition(actives) { editorToolbar.toolbarClick(it) })
                    add(HeadingItemDefinition(active(ActiveType.HEADING)) { editorInput.setHeading(it) })
                    add(AlignItemDefinition(active(ActiveType.ALIGN)) { editorInput.setAlign(it) })
                    add(IndentsItemDefinition { editorInput.setIndents(it) })
                    add(CodeItemDefinition { editorInput.insertCode() })
                    add(FontColorItemDefinition(active(ActiveType.COLOR)) {
                        // Setting the pair both switches to the colour page and tells it which
                        // colour to edit.
                        pagerViewModel.position.value = 1 to ColorPickerFragment.ColorType.FONT_COLOR
                    })
                    add(BackgroundColorItemDefinition(active(ActiveType.BACKGROUND_COLOR)) {
                        pagerViewModel.position.value = 1 to ColorPickerFragment.ColorType.BG_COLOR
                    })
                }
                recyclerView.notifyChanged()
            }
        }
    }
}
