/*
 * Re-filters the work items by priority, building a new location from the origin and current
 * locations and requesting items for it.
 */
package com.evrovik.agile.project

import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.project.action.filter
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.Option

fun ProjectSceneFragmentViewModel.applyFilter(
    priorityOptions: List<Option>,
    removeObserver: ((liveData: PagingLiveData<InheritWorkItemWithProps>) -> Unit)
) {
    filter(priorityOptions, originLocation.value, location.value) { newLocation ->
        pagingLiveData.value?.let(removeObserver)
        requestByNewLocation(newLocation)
    }
}
