/*
 * A colour grid shown inside ColorPickerToolBarDialogFragment. The colour kind comes from the
 * COLOR_TYPE argument and picks which toolbar active is shown as checked. The grid is rebuilt from
 * the toolbar's actives on every change. A pick goes to the editor input's font or background
 * setter, and then the enclosing dialog closes.
 */
package com.evrovik.base.text.rich.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.text.rich.ActiveType
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.text.rich.toolbars.ColorPickerFragment
import com.evrovik.base.text.rich.wiki.getToolbarViewModel
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findParentFragment
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * 宽屏工具栏里的取色弹窗内容: 第一格清除颜色, 其后是取色板; 选中后交给编辑器并关闭弹窗.
 */
class ColorPickerDialogFragment : Fragment() {

    /**
     * An absent or unknown argument value falls back to font colour.
     */
    private val colorType by lazy {
        ColorPickerFragment.ColorType.findByValue(arguments?.getString(COLOR_TYPE))
            ?: ColorPickerFragment.ColorType.FONT_COLOR
    }

    private val viewModel: ColorPickerDialogViewModel by viewModels()

    /**
     * The editor is looked up lazily, at the first pick, not when the fragment is created.
     */
    private val editorInput by lazy { findRichTextEditor().findRichTextEditorInput() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(dp(10), dp(10), dp(10), dp(10))
            // Seven columns. The clear cell takes the first slot, so each palette row in this grid
            // starts one cell later than in the palette's own grid.
            layoutManager = GridLayoutManager(inflater.context, 7)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view as RecyclerView
        recyclerView.bind(viewModel, this)
        // A font colour picker checks the COLOR active; anything else checks BACKGROUND_COLOR.
        val activeType = if (colorType == ColorPickerFragment.ColorType.FONT_COLOR) ActiveType.COLOR else ActiveType.BACKGROUND_COLOR
        getToolbarViewModel().actives.observe(viewLifecycleOwner) { actives ->
            val checked = actives.firstOrNull { it.type == activeType }?.value?.toString()
            recyclerView.getData().apply {
                clear()
                add(EmptyColorItemDefinition { pick("") })
                addAll(ColorPickerFragment.colors.map { color ->
                    ColorDialogItemDefinition(color.equals(checked, true), color, ColorPickerFragment.isLightColor(color)) { pick(it) }
                })
            }
            recyclerView.notifyChanged()
        }
    }

    private fun pick(color: String) {
        if (colorType == ColorPickerFragment.ColorType.FONT_COLOR) editorInput.setFontColor(color) else editorInput.setBackgroundColor(color)
        // Does nothing more when the fragment is not inside a ColorPickerToolBarDialogFragment.
        findParentFragment<ColorPickerToolBarDialogFragment>()?.dismiss()
    }

    companion object {
        const val COLOR_TYPE = "ColorPickerDialogFragment.colorType"
    }
}
