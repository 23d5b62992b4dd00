/*
 * Defines the editing surface that the toolbar drives. Every formatting, insert and history
 * command is abstract, so each concrete input decides how the command reaches the document. The
 * toolbar is looked up lazily through the shared editor, so neither side needs the other while it
 * is being constructed. Active formats reported by the input are passed back to the toolbar
 * through dispatchActivesChanged.
 */
package com.evrovik.base.text.rich

import android.net.Uri
import android.view.View
import com.evrovik.base.model.data.MiniUser
import org.json.JSONObject

abstract class RichTextEditorInput(editor: RichTextEditor) {

    /**
     * The editor is only asked for the toolbar on first access, so the toolbar must be findable by
     * then.
     */
    open val toolbar: RichTextEditorToolbar by lazy {
        editor.findRichTextEditorToolbar()
    }

    abstract val focusNode: InputFocusNode

    abstract fun actionCall(actionName: String, vararg args: Any?)

    abstract fun insertLayout()

    abstract fun insertEmoji(icon: String)

    abstract fun insertToggleList()

    abstract fun insertTable(lines: Int, columns: Int)

    abstract fun undo()

    abstract fun redo()

    abstract fun deleteBackward()

    abstract fun insertImage(uri: Uri)

    abstract fun setIndents(indents: String)

    abstract fun insertLink(text: String, url: String)

    abstract fun insertMention(miniUser: MiniUser)

    abstract fun toggleTodoItem()

    abstract fun setAlign(align: String)

    abstract fun insertHr()

    abstract fun insertCode()

    abstract fun toggleBlockQuote()

    abstract val view: View

    abstract fun toggleActive(active: Active)

    abstract fun insertLabel()

    abstract fun setHeading(heading: String)

    abstract fun setBackgroundColor(bgColor: String?)

    abstract fun setFontColor(color: String?)

    abstract fun insertDate()

    /**
     * Touching toolbar here is what triggers the lazy lookup if nothing has used it yet.
     */
    fun dispatchActivesChanged(actives: List<Active>) {
        toolbar.onActivesChanged(actives)
    }

    abstract fun insertWorkItem(workItemBoardObject: JSONObject)

}
