/*
 * Replaces the paging source with the repository's work items for the given location.
 */
package com.evrovik.agile.project

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemLocation

suspend fun ProjectSceneFragmentViewModel.fetchPagingByLocation(newLocation: WorkItemLocation) {
    pagingLiveData.value = AgileRepository.getWorkItemsByScene(newLocation)
}
