/*
 * Holds the pages related to one work item, loading them once at construction and reloading the
 * whole list after each relate or unrelate request. Each request fires toastStart at once and
 * toastFinish after the reload is posted. Recycler view behaviour is delegated to an instance
 * obtained reflectively from a companion function.
 */
package com.evrovik.wiki.ext

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.Page
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and calls it to obtain the delegate.
 */
private fun findDefault(): RecyclerViewViewModel {
    // The first annotated function with a matching return type wins; a missing companion makes the
    // chain null and falls through to the throw.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is passed as the receiver that a companion member
                // function needs as its first call argument.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

/**
 * findDefault runs on each construction, so a missing default makes the constructor throw.
 */
class PagesPagerViewModel(private val workItemId: String) : ViewModel(), RecyclerViewViewModel by findDefault() {

    val pages = MutableLiveData<List<Page>>()
    val toastStart = EventLiveData<Unit>()
    val toastFinish = EventLiveData<Unit>()

    init {
        authScope.launch {
            pages.postValue(WikiRepository.getWorkItemRelatedPages(workItemId))
        }
    }

    fun relatePages(pages: List<Page>) {
        toastStart.update()
        // The async calls start here, before launch, so all relate requests run concurrently; the
        // loop below only waits for them.
        val relationDeferredList = pages.map { authScope.async { WikiRepository.relatePageToWorkItem(it.id, workItemId) } }
        authScope.launch {
            relationDeferredList.forEach { it.await() }
            // The qualifier reaches the property, because the parameter named pages shadows it.
            this@PagesPagerViewModel.pages.postValue(WikiRepository.getWorkItemRelatedPages(workItemId))
            toastFinish.update()
        }
    }

    fun deletePageRelation(pageId: String) {
        toastStart.update()
        authScope.launch {
            // The delete finishes before the reload, so the posted list no longer contains the
            // page.
            WikiRepository.deletePageRelationFromWorkItem(pageId, workItemId)
            pages.postValue(WikiRepository.getWorkItemRelatedPages(workItemId))
            toastFinish.update()
        }
    }
}
