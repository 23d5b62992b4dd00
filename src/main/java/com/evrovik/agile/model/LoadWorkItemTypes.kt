/*
 * Two overloads read a project's work item types from the same endpoint: one appends them to a
 * caller's list through workItemTypeParser, the other builds a new list and posts it to LiveData.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemType
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.toWorkItemType
import com.evrovik.base.network.currentJson

internal suspend fun AgileServices.loadWorkItemTypes(
    projectId: String,
    workItemTypes: MutableList<WorkItemType>
) {
    val response = getWorkItemTypes(projectId)
    val parser = Parser(ParserData(JsonDsl(), response.data))
    parser.get("value", workItemTypeParser(workItemTypes))
}

internal suspend fun AgileServices.loadWorkItemTypes(projectId: String, workItemTypes: MutableLiveData<List<WorkItemType>>) {
    val workItemTypeData = getWorkItemTypes(projectId).data
    val parser = Parser(ParserData(JsonDsl(), workItemTypeData))
    val list = mutableListOf<WorkItemType>()
    // Same conversion as workItemTypeParser, done inline through currentJson so the result goes
    // into a fresh list.
    parser.get("value") {
        list += currentJson().toWorkItemType()
    }
    workItemTypes.postValue(list)
}
