/*
 * Clears the wrapped view's focus whenever invoked with imeVisible false; true does nothing.
 */
package com.evrovik.discuss

import android.view.View

internal class ViewFocusClearer(private val v: View) : (Boolean) -> Unit {
    override fun invoke(imeVisible: Boolean) {
        if (!imeVisible) {
            v.clearFocus()
        }
    }
}
