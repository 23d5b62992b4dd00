/*
 * Lets a caller pick one work item on the shared single-selection screen and returns it as a
 * BroadObject. selectWorkItem hands selectSingleWorkItem the fragment's navigation controller, a
 * loader and a result handler. The loader turns the screen's request map into a repository query
 * for work items.
 */
package com.evrovik.agile.ext

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.evrovik.agile.selectSingleWorkItem
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.toBroadObject
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.BroadObject
import com.evrovik.workload.domain.WorkItemBroadObjectInterface

class WorkItemBroadObjectImpl : WorkItemBroadObjectInterface {
    override fun selectWorkItem(fragment: Fragment, callback: (BroadObject) -> Unit) {
        selectSingleWorkItem(fragment.findNavController(), true, {
            getWorkItems(it)
        }, {
            callback(it.toBroadObject())
        })
    }

    private suspend fun getWorkItems(request: Map<String, Any?>): PagingLiveData<WorkItemWithProps> {
        // Only the "menu" and "keywords" entries of the request are read, and the keywords are
        // matched against title and identifier.
        return AgileRepository.getWorkloadRegistrablePrincipals(mapOf(
            "principal_type" to "work_item",
            "view" to mapOf(
                "category" to request["menu"],
                "search" to mapOf(
                    "scopes" to listOf("title", "identifier"),
                    "keywords" to request["keywords"],
                )
            )
        ))
    }
}
