/*
 * Adapts a lambda into a ViewModelProvider.Factory that returns whatever that lambda builds.
 */
package com.evrovik.agile.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class InlinedViewModelFactory(
    private val owner: ViewModelStoreOwner,
    private val factory: () -> ViewModel
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so a lambda building another type fails with ClassCastException only
     * where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return factory() as T
    }
}
