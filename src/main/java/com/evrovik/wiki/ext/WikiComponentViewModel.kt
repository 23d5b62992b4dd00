/*
 * Loads the spaces related to one principal, given by name and id, and exposes them as
 * Presentation items, each carrying the space colour in its extra bundle. Every load goes through
 * doRefresh, which posts into mutablePresentations, and presentations forwards that source to
 * observers. The first load starts from init. addRelation and removeSpace change a relation
 * through BaseRepository, reload the list, and signal progress through loadingToastEvent and
 * finishEvent.
 */
package com.evrovik.wiki.ext

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.components.presentation.ComponentViewModel
import com.evrovik.base.components.presentation.Presentation
import com.evrovik.base.model.BaseRepository
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.Space
import com.elnonia.common.arch.livedata.EventLiveData
import kotlinx.coroutines.launch

class WikiComponentViewModel(
    private val principalName: String,
    private val principalId: String,
    componentId: String,
) : ComponentViewModel(componentId) {

    private val mutablePresentations = MutableLiveData<List<Presentation>>()

    /**
     * emitSource only forwards mutablePresentations, so a list posted before any observer attaches
     * is still delivered as the latest value once one does.
     */
    override val presentations: LiveData<List<Presentation>> = liveData(authScope.coroutineContext) {
        emitSource(mutablePresentations)
    }

    val loadingToastEvent = EventLiveData<Unit>()
    val finishEvent = EventLiveData<Unit>()

    init {
        refresh()
    }

    fun refresh() {
        authScope.launch {
            doRefresh()
        }
    }

    private suspend fun doRefresh() {
        // An exception from the repository propagates to the launching coroutine before postValue,
        // so the previous list stays in place.
        WikiRepository.getRelatedSpaces(principalName, principalId).map {
            Presentation(
                id = it.id, name = it.name, extra = Bundle().apply {
                    putString("color", it.color)
                })
        }.also {
            // postValue can be called off the main thread; if several posts arrive quickly, only
            // the last one reaches observers.
            mutablePresentations.postValue(it)
        }
    }

    fun addRelation(space: Space) {
        // The loading event fires on the calling thread, before the coroutine starts.
        loadingToastEvent.update()
        authScope.launch {
            BaseRepository.addRelation(
                principalName,
                principalId,
                "space".lowercase(),
                listOf(space.id)
            )
            doRefresh()
            // finishEvent fires only after the reloaded list has been posted; an exception in
            // addRelation or doRefresh skips it.
            finishEvent.update()
        }
    }

    fun removeSpace(space: Space) {
        authScope.launch {
            try {
                loadingToastEvent.update()
                BaseRepository.deleteRelation(
                    principalName,
                    principalId,
                    "space".lowercase(),
                    space.id
                )
                doRefresh()
            } finally {
                // The finally block fires finishEvent even when the deletion or the reload throws.
                finishEvent.update()
            }
        }
    }
}
