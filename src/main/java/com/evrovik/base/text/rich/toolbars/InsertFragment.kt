/*
 * Insert panel shown as a two-column grid. onViewCreated binds the RecyclerView to an
 * AddMoreViewModel, refills its data with nine entries and then notifies the list. Each entry
 * carries an icon glyph, a title and an action that calls either the editor input or the editor
 * toolbar and then dismiss. The editor, its input and its toolbar are resolved lazily, so the
 * lookup first runs on a click. Subclasses can override insertLabel and dismiss.
 */
package com.evrovik.base.text.rich.toolbars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.R
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * Creates a new AddMoreExpandableDialogFragment on every call and passes this fragment and
 * fromView to its show.
 */
fun Fragment.addMoreDialog(fromView: View) {
    AddMoreExpandableDialogFragment().show(this, fromView)
}

/**
 * 插入面板: 列出可插入编辑器的内容 (表格, 代码块, 分割线, 链接, 图片, 日期, 标签...), 点击后交给编辑器.
 */
open class InsertFragment : Fragment() {

    private val viewModel: AddMoreViewModel by viewModels()

    private val editor by lazy { findRichTextEditor() }
    private val editorInput by lazy { editor.findRichTextEditorInput() }
    private val editorToolbar by lazy { editor.findRichTextEditorToolbar() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setPadding(dp(10), dp(10), dp(10), dp(10))
            layoutManager = GridLayoutManager(inflater.context, 2)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view as RecyclerView
        recyclerView.bind(viewModel, this)
        recyclerView.getData().apply {
            // Clearing before adding keeps entries from doubling if the bound data outlives a
            // recreated view.
            clear()
            // Tables are always inserted with the fixed arguments 3 and 3.
            add(item("table", R.string.editor_insert_table) { editorInput.insertTable(3, 3) })
            add(item("code", R.string.editor_insert_code) { editorInput.insertCode() })
            add(item("link", R.string.link) { editorToolbar.pickLink() })
            add(item("picture", R.string.picture) { editorToolbar.pickImage() })
            add(item("hr", R.string.editor_insert_hr) { editorInput.insertHr() })
            add(item("date", R.string.editor_insert_date) { editorToolbar.insertDate() })
            add(item("layout", R.string.editor_insert_layout) { editorInput.insertLayout() })
            add(item("toggle-list", R.string.editor_insert_toggle_list) { editorInput.insertToggleList() })
            add(item("label", R.string.editor_insert_label) { insertLabel() })
        }
        recyclerView.notifyChanged()
    }

    /**
     * An icon key missing from iconMap falls back to an empty glyph. The wrapper runs the action
     * before dismiss, so the panel closes only after the action call returns.
     */
    private fun item(icon: String, title: Int, action: () -> Unit) =
        AddMoreItemDefinition(iconMap[icon]?.unicode ?: "", stringRes(title)) {
            action()
            dismiss()
        }

    /**
     * Label insertion is the one entry routed through an overridable hook.
     */
    open fun insertLabel() {
        editorInput.insertLabel()
    }

    /**
     * 面板嵌在工具栏中时由工具栏收起, 这里不做事; 在弹窗中时由子类关闭弹窗.
     */
    open fun dismiss() {}
}
