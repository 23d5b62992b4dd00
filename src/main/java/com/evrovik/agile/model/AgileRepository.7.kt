package com.evrovik.agile.model

import androidx.lifecycle.LiveData
import com.caverock.androidsvg.SVG
import com.evrovik.agile.model.data.KanbanEntry
import com.evrovik.agile.model.data.KanbanEntryStatus
import com.evrovik.agile.model.data.Swimlane
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.data.User
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.request
import com.elnonia.common.kotlin.Var

object AgileRepository {

    suspend fun getProjectMembers(projectId: String) =
        request(AgileServices::class) { this.loadProjectMembers(projectId) }

    // ======================
    // Setting
    // ======================

    suspend fun basicProjectSetting(projectId: String, body: Map<String, @JvmSuppressWildcards Any?>) {
        return request(AgileServices::class) { this.updateBasicProjectSetting(projectId, body, agileRoom.await().projectDao()) }
    }

    // ======================
    // Delete
    // ======================

    suspend fun deleteProject(projectId: String): Boolean {
        return agileRoom.await().projectDao().let {
            request(AgileServices::class) { this.deleteProjectRecord(projectId, it) }
        }
    }
}
