/*
 * The colour page of the style panel. It shares ActivesPagerViewModel with its parent pager, using
 * the pair's second value as the colour kind and setting page 0 to go back. ColorPickerViewModel
 * gets the toolbar and pager view models. It emits a checked colour through colorGroup and
 * backgroundGroup, and each emission redraws the grid. A pick calls the editor input's font or
 * background setter for the kind that is current at click time.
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
import androidx.recyclerview.widget.GridLayoutManager
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentColorPickerBinding
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.text.rich.wiki.getToolbarViewModel
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * 样式面板的取色页: 颜色类型由父级 [ActivesPagerFragment] 的 [ActivesPagerViewModel.position] 给出,
 * 选中的颜色交给编辑器, 返回键回到样式页.
 */
class ColorPickerFragment : Fragment() {

    /**
     * value holds the string form of each colour kind. findByValue turns a string back into a
     * ColorType.
     */
    enum class ColorType(val value: String) {
        FONT_COLOR("color"), BG_COLOR("background-color");

        companion object {
            /**
             * Returns null for a null or unknown value, so callers choose their own default.
             */
            fun findByValue(value: String?) = values().firstOrNull { it.value == value }
        }
    }

    companion object {
        /** 取色板, 七列. */
        val colors = listOf(
            "#333333", "#666666", "#AAAAAA", "#DDDDDD", "#F5F5F5", "#FFFFFF", "#000000",
            "#FF5B57", "#FF7575", "#FA8888", "#FFA415", "#FFCD5D", "#FFE598", "#FFF0C2",
            "#73D897", "#2CCCDA", "#348FE4", "#6698FF", "#9A7EF4", "#F969AA", "#B1CC7E",
        )

        /** 深色图标用在浅色格子上. */
        fun isLightColor(color: String) = color in listOf("#DDDDDD", "#F5F5F5", "#FFFFFF", "#FFF0C2", "#FFE598")
    }

    private val binding by FragmentViewBindingProperty(FragmentColorPickerBinding::class.java, null)

    private val pagerViewModel: ActivesPagerViewModel by viewModels({ requireParentFragment() })

    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ColorPickerViewModel(getToolbarViewModel(), pagerViewModel) as T
        })[ColorPickerViewModel::class.java]
    }

    private val editorInput by lazy { findRichTextEditor().findRichTextEditorInput() }

    /**
     * A getter, not a stored value, so each read sees the latest position. It falls back to font
     * colour before any position is set.
     */
    private val colorType get() = pagerViewModel.position.value?.second ?: ColorType.FONT_COLOR

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 7)
        binding.recyclerView.bind(viewModel, this)
        binding.backspace.setOnClickListener {
            // Returning keeps the current colour type and changes only the page.
            pagerViewModel.position.value = 0 to colorType
        }
        // Picking an empty string is how this page clears a colour.
        binding.emptyView.setOnClickListener { pick("") }
        pagerViewModel.position.observe(viewLifecycleOwner) { (_, type) ->
            binding.title.text = stringRes(
                if (type == ColorType.FONT_COLOR) R.string.editor_font_color else R.string.editor_background_color
            )
        }
        viewModel.colorGroup.observe(viewLifecycleOwner) { showColors(it) }
        // Both groups redraw the same grid. Whichever emits last decides which cell is checked.
        viewModel.backgroundGroup.observe(viewLifecycleOwner) { showColors(it) }
    }

    private fun showColors(checkedColor: String) {
        binding.recyclerView.getData().apply {
            clear()
            // The check ignores case, so "#ff5b57" checks "#FF5B57"; a colour outside the palette
            // checks nothing.
            addAll(colors.map { color ->
                ColorItemDefinition(color.equals(checkedColor, true), color, isLightColor(color)) { pick(it) }
            })
        }
        binding.recyclerView.notifyChanged()
    }

    private fun pick(color: String) {
        if (colorType == ColorType.FONT_COLOR) editorInput.setFontColor(color) else editorInput.setBackgroundColor(color)
    }
}
