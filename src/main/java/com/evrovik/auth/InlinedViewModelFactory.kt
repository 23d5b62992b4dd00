/*
 * A ViewModelProvider.Factory that ignores modelClass and returns whatever the factory lambda
 * builds, cast to T, so the caller must request the matching type.
 */
package com.evrovik.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class InlinedViewModelFactory(
    private val owner: ViewModelStoreOwner,
    private val factory: () -> ViewModel
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return factory.invoke() as T
    }
}
