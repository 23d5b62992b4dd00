/*
 * Wraps one view and forwards focus and keyboard calls to it, so callers need not hold the view.
 */
package com.evrovik.base.text.rich

import android.view.View
import com.evrovik.base.tools.hideKeyboard
import com.evrovik.base.tools.showKeyboard

class InputFocusNode(private val focusView: View) {
    /**
     * The two-argument call resolves to the imported tools function, not this method; ignoreFocus
     * defaults to false.
     */
    fun showKeyboard(ignoreFocus: Boolean = false) {
        showKeyboard(focusView, ignoreFocus)
    }

    fun hideKeyboard() {
        hideKeyboard(focusView)
    }

    fun requestFocus() {
        focusView.requestFocus()
    }

    fun clearFocus() {
        focusView.clearFocus()
    }
}
