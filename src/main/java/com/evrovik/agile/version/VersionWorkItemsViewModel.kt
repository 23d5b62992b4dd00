/*
 * Exposes the work items of the current version as LiveData for a list screen. The location is
 * looked up once, stored, and the repository's LiveData for that location becomes the source. The
 * list-view behaviour is handed to an object that reflection finds on the RecyclerViewViewModel
 * companion.
 */
package com.evrovik.agile.version

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemLocation
import com.elnonia.common.Default
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * default() runs at construction, so a missing annotated companion function makes construction
 * throw.
 */
class VersionWorkItemsViewModel(private val versionViewModel: VersionViewModel) : ViewModel(),
    RecyclerViewViewModel by default() {

    private val location: Var<WorkItemLocation?> = Var()

    val openedWorkItemIdSet = HashSet<String>()

    val workItems: LiveData<List<InheritWorkItemWithProps>> = liveData {
        // If the version has no location, the block ends without emitting, and location stays
        // null.
        val location = locationForVersion(versionViewModel.versionId) ?: return@liveData
        this@VersionWorkItemsViewModel.location.value = location
        try {
            AgileRepository.getWorkItemsByVersion(location) {
                // emitSource replaces any source added before, so only the latest repository
                // LiveData feeds workItems.
                emitSource(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and calls it.
 */
private fun default(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // Returns the first companion function that carries Default and returns a
    // RecyclerViewViewModel subtype, and calls it on the companion instance.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class && function.returnType.isSubtypeOf(kClass.createType())) {
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion object or no function matches.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}
