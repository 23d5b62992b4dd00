/*
 * The base view model for the add-child dialog, tied to one parent work item id. It takes the
 * selector adapter that addChildItem stored in childSelectorMap and removes that entry when it is
 * cleared. Subclasses do the actual create, attach and query work. Each outcome goes to
 * isAddSucceed, which the fragment observes to show a toast, run the adapter callback and close.
 */
package com.evrovik.agile.project

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.network.ApiException
import com.evrovik.base.tools.stringRes
import kotlinx.coroutines.launch

abstract class AddChildDialogViewModel(private val workItemId: String) : ViewModel() {

  val isAddSucceed = MutableLiveData<String>()

  /**
   * This is null when no adapter was registered under this id. The map is read once, on first
   * access.
   */
  val adapter: ChildItemAddSelectorAdapter? by lazy {
    childSelectorMap[workItemId]
  }

  override fun onCleared() {
    super.onCleared()
    // This removes the entry put there by addChildItem, so the global map does not keep adapters
    // for dialogs that are gone.
    childSelectorMap.remove(workItemId)
  }

  abstract suspend fun submit(text: String)

  abstract suspend fun attachIds(workItemId: String, workItemIds: List<String>)

  abstract suspend fun getChildWorkItems(query: Map<String, Any>): PagingLiveData<WorkItemWithProps>

  fun submitEditContent(text: String) {
    authScope.launch {
      submit(text)
      isAddSucceed.postValue(stringRes(com.evrovik.base.R.string.create_success))
    }
  }

  fun addPhaseChildWorkItemWithList(workItemIds: List<String>) {
    authScope.launch {
      try {
        // The parent is always this model's own id, whatever the caller chose.
        attachIds(workItemId, workItemIds)
        isAddSucceed.postValue(stringRes(R.string.link_success))
      } catch (e: ApiException) {
        // This code posts its own message, other ApiExceptions the server's. Other exception
        // types propagate.
        if (e.code == 112008)
          isAddSucceed.postValue(stringRes(R.string.work_item_level_limit))
        else
          isAddSucceed.postValue(e.message)
      }
    }
  }

  suspend fun getWorkItems(query: Map<String, Any>): PagingLiveData<WorkItemWithProps> {
    return getChildWorkItems(query)
  }
}
