/*
 * Lowers the shared window counter when this ViewModel is cleared.
 */
package com.evrovik.base.window

import androidx.lifecycle.ViewModel

internal class WindowActivityViewModel : ViewModel() {

    override fun onCleared() {
        super.onCleared()
        counter--
    }
}
