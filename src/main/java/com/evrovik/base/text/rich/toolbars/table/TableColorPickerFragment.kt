/*
 * A colour grid for a table cell's background. It is built once, when the view is created, with
 * the cell whose colour matches the CURRENT_COLOR argument shown as checked. Clicks go through the
 * open itemClick, so subclasses can send the colour elsewhere. By default the click sends a
 * SET_TABLE_CELL_COLOR action to the editor input and returns the enclosing
 * SingleTableContainerFragment to its option page.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.text.rich.toolbars.ColorItemDefinition
import com.evrovik.base.text.rich.toolbars.ColorPickerFragment
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findParentFragment
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * 表格单元格背景色的取色页; 当前颜色由参数 "TableBackGroundColorFragment.colorType" 给出.
 * 默认把颜色交给编辑器并回到所在容器的操作列表页, 各弹窗的子类改为交给弹窗.
 */
open class TableColorPickerFragment : Fragment() {

    private val holderViewModel: HolderViewModel by viewModels()

    /**
     * Null when the argument is missing, which leaves every cell unchecked.
     */
    private val currentColor by lazy { arguments?.getString(CURRENT_COLOR) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setPadding(dp(15), dp(10), dp(15), dp(10))
            layoutManager = GridLayoutManager(inflater.context, 7)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view as RecyclerView
        recyclerView.bind(holderViewModel, this)
        // The grid is not observed, so the checked cell shows the argument only and does not
        // follow later clicks.
        recyclerView.getData().apply {
            clear()
            addAll(ColorPickerFragment.colors.map { color ->
                ColorItemDefinition(color.equals(currentColor, true), color, ColorPickerFragment.isLightColor(color)) {
                    itemClick(it)
                }
            })
        }
        recyclerView.notifyChanged()
    }

    open fun itemClick(color: String) {
        findRichTextEditor().findRichTextEditorInput()
            .actionCall(TheiaActionName.SET_TABLE_CELL_COLOR.value, "'$color'")
        // Outside a SingleTableContainerFragment, the click only sets the colour.
        findParentFragment<SingleTableContainerFragment>()?.optionFragment()
    }

    private companion object {
        const val CURRENT_COLOR = "TableBackGroundColorFragment.colorType"
    }
}
