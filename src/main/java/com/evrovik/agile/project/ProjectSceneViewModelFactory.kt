/*
 * Wraps a lambda as a ViewModelProvider.Factory, so the provider builds each view model through
 * it.
 */
package com.evrovik.agile.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ProjectSceneViewModelFactory(
    private val owner: ViewModelStoreOwner,
    private val factory: () -> ViewModel
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; the erased cast defers any type mismatch to the caller.
        return factory() as T
    }

}
