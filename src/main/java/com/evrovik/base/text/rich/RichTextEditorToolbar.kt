/*
 * Serves as the base editor toolbar. It reaches the input lazily through the shared editor and
 * receives editor events through open hooks that do nothing by default. Each picker flow hides the
 * keyboard and clears focus, then opens a selector from the fragment that owns the toolbar view,
 * which findFragment requires. Its callback inserts the result into the input and shows the
 * keyboard again.
 */
package com.evrovik.base.text.rich

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.evrovik.base.components.attachment.pickLink
import com.evrovik.base.widgets.selector.UserSelectorAdapter
import com.evrovik.base.widgets.selector.selectUser
import com.evrovik.domain.WorkItemMentionHelper

abstract class RichTextEditorToolbar(editor: RichTextEditor) {

    open val input: RichTextEditorInput by lazy {
        editor.findRichTextEditorInput()
    }

    abstract val userSelectorAdapter: UserSelectorAdapter?

    abstract val view: View

    abstract fun onActivesChanged(actives: List<Active>)

    open fun takePhoto() {

    }

    open fun pickImage() {

    }

    open fun onTableSelectChange(tableEvent: TableEvent) {

    }

    open fun onFocusChanged(focus: Focus?) {

    }

    open fun onPageActionEvent(pageActionEvent: PageActionEvent) {

    }

    open fun onConnectionChange(connectionEvent: ConnectionEvent) {

    }

    fun selectUser() {
        // Without an adapter the user picker is skipped entirely.
        val adapter = userSelectorAdapter ?: return
        val focusNode = input.focusNode
        focusNode.hideKeyboard()
        focusNode.clearFocus()
        // todo 这里需要更签优雅的通过协程的方式来处理，而不是传递回调
        view.findFragment<Fragment>().selectUser(adapter) {
            input.insertMention(it)
            input.focusNode.showKeyboard()
        }
    }

    fun selectWorkItem() {
        val focusNode = input.focusNode
        focusNode.hideKeyboard()
        focusNode.clearFocus()
        // todo 这里需要更签优雅的通过协程的方式来处理，而不是传递回调
        workItemMentionHelper.selectWorkItem(view.findFragment<Fragment>()) {
            input.insertWorkItem(it)
            input.focusNode.showKeyboard()
        }
    }

    fun toolbarClick(active: Active) {
        input.focusNode.showKeyboard()
        input.toggleActive(active)
    }

    fun pickLink(link: String? = null, text: String? = null) {
        val focusNode = input.focusNode
        focusNode.hideKeyboard()
        focusNode.clearFocus()
        // The result is destructured as (link, text), but insertLink takes the text first, so the
        // call passes them in reverse order.
        pickLink(view.findFragment<Fragment>(), link, text) { (link, text) ->
            input.insertLink(text, link)
            input.focusNode.showKeyboard(true)
        }
    }

    fun insertDate() {
        input.insertDate()
        // The date node is inserted first, then a picker opens at the current time. Each value it
        // returns is sent to the input as a SET_DATE_VALUE action.
        theiaDateFocusAction(view, System.currentTimeMillis()) {
            input.actionCall(WikiPluginActionName.SET_DATE_VALUE.value, it)
        }
    }

    private val workItemMentionHelper by lazy {
        // Built from a name string on the first selectWorkItem call.
        WorkItemMentionHelper.obtain("com.evrovik.agile.ext.WorkItemMentionSelectorImpl")
    }
}
