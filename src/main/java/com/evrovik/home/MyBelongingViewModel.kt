/*
 * Loads a paged list of JSONObject belongings for one application, model and type through
 * SortPagingViewModelHelper, and exposes its list, footer and loading streams. getBelongings
 * starts a fresh load from AppRepository, and onLoadMore asks the helper for the next page. The
 * states and groupOpened members required by RecyclerViewViewModel are forwarded to a delegate
 * found by reflection.
 */
package com.evrovik.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.base.tools.SortPagingViewModelHelper
import com.evrovik.model.AppRepository
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import org.json.JSONObject

class MyBelongingViewModel(private val application: String, private val model: String, private val type: String):ViewModel(), RecyclerViewViewModel {

    private val delegate = (findDefault() ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}"))
    private val pagingHelper = SortPagingViewModelHelper<JSONObject>(authScope)
    /**
     * The builder block runs while belongings is observed, and emitSource then forwards each value
     * of the helper's liveData.
     */
    val belongings: LiveData<List<JSONObject>> = liveData(authScope.coroutineContext) {
        this.emitSource(pagingHelper.liveData)
    }

    val footerState: EventLiveData<EdgeState> = pagingHelper.footerState

    val loadingState: EventLiveData<LoadingState> = pagingHelper.loadingState

    // Calls the @Default factory declared on the companion of RecyclerViewViewModel
    private fun findDefault(): RecyclerViewViewModel? {
        RecyclerViewViewModel::class.companionObject?.functions?.forEach {
            it.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class && it.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())) {
                    // call passes only the companion instance as receiver, so the matching
                    // function must take no other parameters; the first match wins.
                    return it.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        return null
    }

    override val states: States
        get() = delegate.states

    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened

    fun getBelongings() {
        pagingHelper.getNewData {
            // Each load passes a new empty map as the extra parameter.
            AppRepository.getBelongings(application, model, type, mutableMapOf())
        }
    }

    fun onLoadMore(){
        pagingHelper.onLoadMore()
    }

}
