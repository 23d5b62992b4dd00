/*
 * Supplies the dashboard's two work-item lists as LiveData and gets its RecyclerViewViewModel
 * behaviour by delegating to an object found through reflection. Each list is loaded by a liveData
 * builder running in the auth scope's coroutine context, which forwards whatever LiveData the
 * repository returns.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.getAuthScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemWithProps
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Looks up the companion function annotated with @Default that yields a RecyclerViewViewModel.
private fun findDefault(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // If there is no companion, the safe calls skip the loop and the exception below is thrown.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The first matching function reached is invoked with the companion instance as
                // its receiver, and a function that needs other arguments would make call fail.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

class DashboardAgileViewModel
: ViewModel(), RecyclerViewViewModel by findDefault() {

    // The builder block starts when this LiveData gains an active observer, and emitSource keeps
    // passing on the repository's values rather than a single snapshot.
    val myWorkItems: LiveData<List<WorkItemWithProps>> = liveData(this.getAuthScope().coroutineContext) {
        val items = AgileRepository.getDashboardMyWorkItems()
        emitSource(items)
    }

    val recentWorkItems: LiveData<List<WorkItemWithProps>> = liveData(this.getAuthScope().coroutineContext) {
        val items = AgileRepository.getRecentWorkItems()
        emitSource(items)
    }
}
