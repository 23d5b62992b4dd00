/*
 * Acts as a focus-change callback that clears the wrapped view's focus whenever focus is lost.
 */
package com.evrovik.agile.project

import android.view.View

internal class ClearFocusOnUnfocus(private val v: View) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        if (!hasFocus) {
            v.clearFocus()
        }
    }
}
