/*
 * Backs a space's draft list: getDrafts loads pages from WikiRepository into drafts, and
 * publishing or deleting a draft calls the repository, reloads the list and then fires
 * publishEvent or deleteEvent. RecyclerView behavior comes from a delegate built by reflection
 * through a @Default-annotated factory on RecyclerViewViewModel's companion.
 */
package com.evrovik.wiki

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.Page
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch

// Finds the @Default factory on RecyclerViewViewModel's companion and creates the delegate with it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // The first companion function with that annotation and a fitting return type wins; with no
    // companion at all the chain yields null and the throw below runs.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
}

/**
 * The delegate factory runs once per SpaceDraftViewModel construction, and a failed lookup makes
 * construction throw.
 */
class SpaceDraftViewModel(private val spaceId: String) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    val drafts = MutableLiveData<List<Page>>()
    val deleteEvent = EventLiveData()
    val publishEvent = EventLiveData()

    fun getDrafts(){
        authScope.launch {
            // postValue lets the coroutine hand over the list from any thread; observers receive
            // it on the main thread.
            drafts.postValue(WikiRepository.getSpaceDrafts(spaceId))
        }
    }

    fun publishDraftPage(pageId: String){
        authScope.launch {
            WikiRepository.publishPage(pageId)
            // getDrafts starts its own coroutine and returns at once, so the event below does not
            // wait for the refreshed list to be posted.
            getDrafts()
            publishEvent.update()
        }
    }

    fun deleteDraftPage(pageId: String){
        authScope.launch {
            WikiRepository.deleteDraftPage(pageId)
            getDrafts()
            deleteEvent.update()
        }
    }

}
