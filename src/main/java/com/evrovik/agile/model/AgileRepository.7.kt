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

    // ======================
    // Project -- Project
    // ======================

    suspend fun getProjectMemberIds(projectId: String): List<String> {
        val memberIds = mutableListOf<String>()
        return request<AgileServices, List<String>>(getProjectMemberIdsRequest(projectId, memberIds))
    }

    suspend fun getProjectMembers(projectId: String) =
        request<AgileServices, List<User>>(getProjectMembersRequest(projectId))

    suspend fun setProjectMembers(projectId: String, members: List<String>) {
        // The Boolean result is discarded; failure surfaces only if request throws.
        request<AgileServices, Boolean>(setProjectMembersRequest(members, projectId))
    }

    // ======================
    // Kanban
    // ======================

    suspend fun createKanbanWorkItem(projectId: String, sceneId: String, title: String, type: WorkItemType, swimlane: Swimlane, entry: KanbanEntry, entryStatus: KanbanEntryStatus): WorkItemWithProps {
        return request(createKanbanWorkItemRequest(projectId, type, title, sceneId, entry, swimlane, entryStatus))
    }

    suspend fun createWorkItem(location: WorkItemLocation, values: Map<String, @JvmSuppressWildcards Any?>) {
        request<AgileServices, Any?>(createWorkItemRequest(values, location))
    }

    // ======================
    // Project
    // ======================

    suspend fun projectIdentifierExists(identifier: String): Boolean {
        return request(projectIdentifierExistsRequest(identifier))
    }

    suspend fun createProject(requestBody: Map<String, @JvmSuppressWildcards Any?>) {
        // Awaiting agileRoom suspends until the database is available, so the DAO is ready before
        // the request is built.
        val room = agileRoom.await().projectDao()
        request<AgileServices, Any?>(createProjectRequest(requestBody, room))
    }

    // ======================
    // Introduction
    // ======================

    suspend fun getScrumIntroductionImage(): SVG =
            getProjectTypeIntroductionImage("https://cdn.agile.example/static/agile/assets/images/intro-scrum.svg")

    suspend fun getKanbanIntroductionImage(): SVG =
            getProjectTypeIntroductionImage("https://cdn.agile.example/static/agile/assets/images/intro-kanban.svg")

    suspend fun getWaterFallIntroductionImage(): SVG =
            getProjectTypeIntroductionImage("https://cdn.agile.example/static/agile/assets/images/intro-waterfall.svg")

    suspend fun getHybridIntroductionImage() =
            getProjectTypeIntroductionImage("https://cdn.agile.example/static/agile/assets/images/intro-hybrid.svg")

    private suspend fun getProjectTypeIntroductionImage(url: String): SVG {
        // The request may yield a null SVG; the !! turns that into a NullPointerException, so
        // callers of the four public image getters receive either a parsed SVG or an exception.
        return request<AgileServices, SVG?>(getProjectTypeIntroductionImageRequest(url))!!
    }

    // ======================
    // Setting
    // ======================

    suspend fun basicProjectSetting(projectId: String, body: Map<String, @JvmSuppressWildcards Any?>) {
        return request(basicProjectSettingRequest(projectId, body, agileRoom.await().projectDao()))
    }

    // ======================
    // Delete
    // ======================

    suspend fun deleteProject(projectId: String): Boolean {
        return agileRoom.await().projectDao().let {
            request(deleteProjectRequest(projectId, it))
        }
    }

    // ======================
    // Work Item -- Link
    // ======================

    suspend fun removeRelationWorkItem(workItemId: String, relationId: String): Boolean {
        // The Var is handed to the request builder and read only after request returns; if its
        // value is still null at that point, the call reports false.
        return Var<Boolean?>().apply {
            request<AgileServices, Unit>(removeRelationWorkItemRequest(workItemId, relationId, this))
        }.value ?: false
    }

    suspend fun detachChildrenWorkItem(workItemId: String, detachId: String): Boolean {
        // Same holder pattern as removeRelationWorkItem: a null value after the request counts as
        // false.
        return Var<Boolean?>().apply {
            request<AgileServices, Unit>(detachChildrenWorkItemRequest(workItemId, detachId, this))
        }.value ?: false
    }
}
