/*
 * Wraps a lambda as a view-model factory: each create call runs it again and casts the result to
 * the requested type.
 */
package com.evrovik.agile.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class KanbanViewModelFactory<T : ViewModel>(
    owner: ViewModelStoreOwner,
    private val factory: () -> T
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return factory() as T
    }
}
