/*
 * Dialog content that inserts a label into the wiki editor. Keyboard and focus are cleared first,
 * then the enclosing expandable dialog is closed.
 */
package com.evrovik.base.text.rich.toolbars

import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.text.rich.wiki.WikiEditorFragment

class AddMoreDialogFragment : InsertFragment() {

    private val editorFragment by lazy {
        findRichTextEditor() as WikiEditorFragment
    }

    private val editorInput by lazy {
        editorFragment.findRichTextEditorInput()
    }

    override fun insertLabel() {
        editorInput.focusNode.apply {
            hideKeyboard()
            clearFocus()
        }
        editorInput.insertLabel()
        dismiss()
    }

    /**
     * If the parent fragment is of another type, nothing is dismissed.
     */
    override fun dismiss() {
        (requireParentFragment() as? AddMoreExpandableDialogFragment)?.dismiss()
    }
}
