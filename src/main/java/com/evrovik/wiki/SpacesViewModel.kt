/*
 * Supplies the spaces list and favorite toggling for the spaces screen. RecyclerViewViewModel
 * behavior is delegated to a default instance found by reflection. The spaces LiveData forwards
 * the repository's live source. fetchSpaces and onFavorite launch repository calls in authScope
 * and return nothing, so the screen sees only what fetchLiveSpaces emits.
 */
package com.evrovik.wiki

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.Space
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch

// Looks up the @Default factory in RecyclerViewViewModel's companion object and calls it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // Takes the first companion function that is annotated @Default and returns a
    // RecyclerViewViewModel subtype; with no companion object the loop is skipped and the
    // exception below is thrown.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The companion instance is passed as the receiver, so the factory must take no
                // other parameters.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by " + kClass.qualifiedName)
}

/**
 * The delegate expression runs once per construction, so the reflective lookup repeats for every
 * SpacesViewModel instance.
 */
open class SpacesViewModel : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    /**
     * The block starts once the LiveData gains an active observer; emitSource then forwards every
     * value of the repository's LiveData.
     */
    val spaces: LiveData<List<Space>> = liveData(authScope.coroutineContext) {
        emitSource(WikiRepository.fetchLiveSpaces())
    }

    fun fetchSpaces() {
        authScope.launch {
            WikiRepository.getSpaces()
        }
    }

    fun onFavorite(space: Space) {
        authScope.launch {
            // The direction follows the flag on the passed Space: a starred space is unstarred,
            // any other is starred.
            if (space.isFavorite) {
                WikiRepository.unStar(space.id)
            } else {
                WikiRepository.star(space.id)
            }
        }
    }
}
