/*
 * Acts as a view-model factory that ignores the requested class and returns whatever the given
 * lambda builds, cast unchecked to the caller's type.
 */
package com.evrovik.agile.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class KanbanViewModelDefaultFactory<T : ViewModel>(
    owner: ViewModelStoreOwner,
    private val factory: () -> T
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return factory.invoke() as T
    }
}
