/*
 * Shows a table cell's options as a vertical list in a bare RecyclerView bound to this fragment's
 * own HolderViewModel. Each time the toolbar's shared focus turns to a table cell, the subclass
 * rebuilds the list from that focus's JSON. Focus of any other type leaves the list as it was.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.text.rich.FocusType
import com.evrovik.base.text.rich.wiki.getToolbarViewModel
import com.elnonia.ui.recyclerview.bind
import org.json.JSONObject

/**
 * 表格操作列表页: 编辑器焦点落在表格单元格上时, 由子类按焦点数据 (可插入的方向, 能否拆分, 背景色...) 重建列表.
 */
abstract class TableOptionFragment : Fragment() {

    private val holderViewModel: HolderViewModel by viewModels()

    /**
     * Called on each table-cell focus. It gets an empty JSONObject when the focus has no value, so
     * implementations must cope with missing keys.
     */
    abstract fun observeFocusCallback(recyclerView: RecyclerView, tableJson: JSONObject)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(inflater.context)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view as RecyclerView
        recyclerView.bind(holderViewModel, this)
        getToolbarViewModel().focus.observe(viewLifecycleOwner) { focus ->
            if (focus?.type == FocusType.TABLE_CELL) {
                observeFocusCallback(recyclerView, focus.value ?: JSONObject())
            }
        }
    }
}
