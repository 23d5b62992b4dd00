/*
 * Holds the pages related to one work item and exposes them as LiveData, loaded once from the
 * repository in the auth coroutine scope. Its RecyclerViewViewModel behaviour is delegated to an
 * instance found by reflection on that interface's companion, which is resolved when the view
 * model is constructed.
 */
package com.evrovik.agile.detail.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import org.json.JSONObject
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class PagesPagerViewModel(private val workItemId: String) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    /**
     * The liveData block runs when the data gets an active observer, and it emits a single list.
     */
    val pages: LiveData<List<JSONObject>> = liveData(context = authScope.coroutineContext) {
        emit(AgileRepository.getWorkItemRelatedPages(workItemId))
    }
}

// Looks up the companion function of RecyclerViewViewModel marked with @Default and calls it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The first @Default function returning a RecyclerViewViewModel wins. call passes
                // only the companion instance, so the function must take no other arguments.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or no function that matches.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}
