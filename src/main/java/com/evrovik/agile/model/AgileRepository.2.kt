package com.evrovik.agile.model

import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.ComponentKey
import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.firstPageFilter
import com.evrovik.base.network.Response
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.evrovik.base.tools.gzip
import com.evrovik.base.tools.toMap

object AgileRepository {

    /**
     * These are the fields parsed into list rows unless a caller passes its own set.
     */
    private val listWorkItemProperties = hashSetOf(
        "title", "type", "identifier", "start", "due", "assignee", "state_id"
    )

    /**
     * 根据 WorkItemLocation.parentLocation().toString() 作为 key，来匹配 WorkItem。
     */
    @WorkerThread
    suspend fun fetchInheritedWorkItems(workItemLocation: () -> WorkItemLocation): TransactionLiveData<List<InheritWorkItemWithProps>> {
        // This keys on the parent location, so it matches items cached under the parent rather
        // than this location.
        return agileRoom.await().workItemDao().getLiveInheritedWorkItemWithPropsList { workItemLocation().parentLocation().toString().gzip() }
    }

    /**
     * 从视图获取工作项，并且支持分页加载更多。
     */
    fun getWorkItemsByScene(sourceLiveData: MutableLiveData<List<InheritWorkItemWithProps>?>, workItemLocation: () -> WorkItemLocation, saveConditionsWithData: (List<Condition>, ConditionLogic) -> Unit, saveResponse: (Response) -> Unit = {}, pageSize: Int = 50): PagingLiveData<InheritWorkItemWithProps> {
        return pagingLiveData(
            sourceLiveData = sourceLiveData,
            pageSize = pageSize,
            workItemLocation = workItemLocation,
            saveConditionsWithData = saveConditionsWithData,
            saveResponse = saveResponse,
            quickPost = WorkItemsSceneQuickPost(sourceLiveData)
        )
    }

    /**
     * 瀑布流看板展开表格中的所有工作项。
     */
    fun getWaterfallTableWorkItemsByScene(sourceLiveData: MutableLiveData<List<WorkItemWithProps>?>, workItemLocation: () -> WorkItemLocation, pageSize: Int = 50, saveConditionsWithData: (List<Condition>, ConditionLogic) -> Unit): PagingLiveData<WorkItemWithProps> {
        return pagingLiveData(
            sourceLiveData = sourceLiveData,
            pageSize = pageSize,
            workItemLocation = workItemLocation,
            saveConditionsWithData = saveConditionsWithData
        )
    }

    /**
     * 将瀑布流展开表格中，所有的里程碑下所有的工作项作为数据源。
     */
    @WorkerThread
    suspend fun getWaterfallMilestoneWorkItems(workItemLocation: () -> WorkItemLocation, pageSize: Int = 50): PagingLiveData<WorkItemWithProps> {
        // Unlike fetchWorkItems, the location is read once here and fixed for the life of this
        // source.
        val source = agileRoom.await().workItemDao().getLiveWorkItemWithPropsList(workItemLocation().toString().gzip())
        return pagingLiveData(
            sourceLiveData = source,
            pageSize = pageSize,
            workItemLocation = workItemLocation,
            saveConditionsWithData = { _, _ -> }
        )
    }

    /**
     * 回收站。
     */
    fun getTrashWorkItems(sourceLiveData: MutableLiveData<List<WorkItemWithProps>?>, workItemLocation: () -> WorkItemLocation, pageSize: Int = 50): PagingLiveData<WorkItemWithProps> {
        return pagingLiveData(
            sourceLiveData = sourceLiveData,
            pageSize = pageSize,
            workItemLocation = workItemLocation,
            saveConditionsWithData = { _, _ -> },
            shouldParseProps = hashSetOf("title", "type", "identifier", "deleted_at", "deleted_by")
        )
    }

    /**
     * By default this posts nothing early, adds no extra query and parses only
     * listWorkItemProperties.
     */
    private fun <T> pagingLiveData(
        sourceLiveData: MutableLiveData<List<T>?>,
        pageSize: Int,
        workItemLocation: () -> WorkItemLocation,
        saveConditionsWithData: (List<Condition>, ConditionLogic) -> Unit,
        saveResponse: (Response) -> Unit = {},
        quickPost: (Int, List<FullWorkItem>) -> Unit = { _, _ -> },
        extraQuery: () -> Map<String, Any> = { emptyMap() },
        shouldParseProps: HashSet<String> = listWorkItemProperties
    ): PagingLiveData<T> {

        return com.evrovik.base.model.pagingLiveData<T>(
            sourceLiveData = sourceLiveData,
            filter = firstPageFilter(pageSize),
            loader = PagingDataLoader(
                workItemLocation = workItemLocation,
                pageSize = pageSize,
                shouldParseProps = shouldParseProps,
                source = sourceLiveData,
                quickPost = quickPost,
                saveResponse = saveResponse,
                extraQuery = extraQuery,
                saveConditionsWithData = saveConditionsWithData
            )
        )
    }
}
