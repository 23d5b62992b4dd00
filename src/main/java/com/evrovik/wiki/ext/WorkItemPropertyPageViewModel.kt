/*
 * Holds a work item's related pages and merges them with an edit-permission flag into grouped
 * content for display. Both mutation methods change relations in WikiRepository, then reload the
 * whole list into pages so that pagesGroup emits again. toastStart fires before each change and
 * toastFinish after the reload.
 */
package com.evrovik.wiki.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.tools.mutable
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.Page
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.arch.livedata.combineLiveData
import com.elnonia.ui.recyclerview.group.toGroup
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class WorkItemPropertyPageViewModel(
    private val workItemId: String,
    permission: LiveData<Boolean>
) : ViewModel() {

    /**
     * Fetches the pages when first observed; mutable() lets the mutation methods post reloaded
     * lists into it.
     */
    private val pages = liveData(authScope.coroutineContext) {
        emit(WikiRepository.getWorkItemRelatedPages(workItemId))
    }.mutable()

    val toastStart = EventLiveData()
    val toastFinish = EventLiveData()

    val pagesGroup = combineLiveData(
        pages,
        permission
    ) { pageItems: List<Page>?,
        isEditable: Boolean? ->
        postValue(
            GroupContent(
                pageItems ?: emptyList(),
                isEditable ?: true
            )
        )
    }.toGroup()

    fun deletePageRelation(pageId: String) {
        toastStart.update()
        authScope.launch {
            WikiRepository.deletePageRelationFromWorkItem(pageId, workItemId)
            pages.postValue(WikiRepository.getWorkItemRelatedPages(workItemId))
            toastFinish.update()
        }
    }

    fun relatePages(pages: List<Page>) {
        toastStart.update()
        // Each async starts its request at once, so relations run concurrently; the launched
        // coroutine awaits all of them and then reloads the list only once.
        authScope.run {
            val relationDeferredList = pages.map {
                async {
                    WikiRepository.relatePageToWorkItem(it.id, workItemId)
                }
            }
            launch {
                relationDeferredList.forEach { it.await() }
                this@WorkItemPropertyPageViewModel.pages.postValue(WikiRepository.getWorkItemRelatedPages(workItemId))
                toastFinish.update()
            }
        }
    }

}
