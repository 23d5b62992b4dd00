/*
 * Adapts a function that produces a WorkItemDetailViewModel to ViewModelProvider.Factory, so a
 * provider can create the view model on request.
 */
package com.evrovik.agile.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class WorkItemDetailViewModelProviderFactory(
    private val owner: ViewModelStoreOwner,
    private val factory: () -> WorkItemDetailViewModel
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, and whatever the function returns is cast to T.
        return factory.invoke() as T
    }
}
