package com.evrovik.agile.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.toWorkItemType
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

/**
 * postValue allows calling this off the main thread; the list is posted even when nothing is
 * parsed under "value".
 */
internal suspend fun AgileServices.loadWorkItemTypes(projectId: String, workItemTypes: MutableLiveData<List<WorkItemType>>) {
    val workItemTypeData = getWorkItemTypes(projectId).data
    val parser = Parser(ParserData(JsonDsl(), workItemTypeData))
    val list = mutableListOf<WorkItemType>()
    parser.get("value") {
        list += currentJson().toWorkItemType()
    }
    workItemTypes.postValue(list)
}
