/*
 * Backs the topics screen: the view model exposes repository topics as LiveData, starts topic
 * loads and toggles favorites, and hands list behavior to a RecyclerViewViewModel found by
 * reflection. The reflective lookup runs while each instance is constructed, so it throws from
 * construction if no matching companion function exists.
 */
package com.evrovik.discuss

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.discuss.model.DiscussRepository
import com.evrovik.discuss.model.data.Topic
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel

import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import kotlinx.coroutines.launch

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * and returning a [RecyclerViewViewModel], and calls it.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // A missing companion makes this chain null, so the loop is skipped and the exception below is
    // thrown; otherwise the first matching function in iteration order returns.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The companion instance is passed as the receiver argument that calling a member
                // function reflectively needs.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

class TopicsViewModel :
    ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    /**
     * The liveData block runs in authScope's context once the LiveData gets an active observer,
     * and emitSource forwards every value of the repository's LiveData.
     */
    val topics: LiveData<List<Topic>> = liveData(authScope.coroutineContext) {
        val data = DiscussRepository.fetchLiveTopics()
        emitSource(data)
    }

    fun getTopics() {
        authScope.launch { DiscussRepository.getTopics() }
    }

    /**
     * The topic's current isFavorite flag picks the call: a favorite topic is unstarred, any other
     * is starred.
     */
    fun onFavorite(topic: Topic) {
        authScope.launch {
            if (topic.isFavorite) {
                DiscussRepository.unStar(topic.id)
            } else {
                DiscussRepository.star(topic.id)
            }
        }
    }
}
