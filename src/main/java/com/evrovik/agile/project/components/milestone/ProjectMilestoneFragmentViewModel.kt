/*
 * Backs a milestone list for one project component: observing milestones requests the first page
 * from AgileRepository and keeps the returned paging source, which onLoadMore then advances.
 * onLoadMore reports progress through footerState and reads the page total from each response's
 * page_count field. createPermission checks the shared ProjectViewModel's project permissions for
 * plan creation. onLoadMore needs milestones to have been observed first, since until then there
 * is no paging source to advance.
 */
package com.evrovik.agile.project.components.milestone

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.agile.AgilePermission
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.property.filter.ConditionLogic
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlinx.coroutines.launch
import org.json.JSONArray

class ProjectMilestoneFragmentViewModel(
    projectViewModel: ProjectViewModel,

    val projectId: String,
    val componentKey: String,
    val componentId: String
) : ViewModel(), RecyclerViewViewModel by RecyclerViewViewModel.create() {

    // 底部 Footer 状态
    val footerState = EventLiveData<EdgeState>()

    val loadingState = EventLiveData<LoadingState>()

    /**
     * Null until a later page is parsed, and onLoadMore treats null as a total of 1.
     */
    private val pageCount = Var<Int?>()

    /**
     * Set only once milestones starts running; while it is null, nextPage gives null and the load
     * returns early.
     */
    private val pagingLiveData = Var<PagingLiveData<WorkItemWithProps>?>()


    internal val location = Var<WorkItemLocation>()

    // 里程碑列表数据
    val milestones: LiveData<List<WorkItemWithProps>> =
        liveData<List<WorkItemWithProps>>(authScope.coroutineContext) {
            val data = AgileRepository.getWaterfallMilestoneWorkItems({
                // Fixed query with no keyword, conditions, grouping or scene, sorted by due; the
                // same object is also kept in location.
                val filter = WorkItemLocation(
                    projectId = projectId,
                    componentKey = componentKey,
                    componentId = componentId,
                    keyword = "",
                    conditions = emptyList(),
                    conditionLogic = ConditionLogic.AND,
                    showType = 0,
                    groupBy = "",
                    sortBy = "due",
                    sortType = -1,
                    extra = "",
                    sceneId = ""
                )

                location.value = filter
                return@getWaterfallMilestoneWorkItems filter
            })
            // Kept so that onLoadMore advances the same source the list is observing.
            this@ProjectMilestoneFragmentViewModel.pagingLiveData.value = data
            emitSource(data)
        }

    // 里程碑创建权限
    val createPermission: LiveData<Boolean> =
        projectViewModel.project.map {
            AgilePermission.PLAN_CREATE.isPermitted(it.project.permissions)
        }

    fun onLoadMore() {
        val page = pagingLiveData.value?.currentPageIndex ?: 0
        // Page index 0 never stops a load; after that, with page_count 3, index 1 loads on (2 < 3)
        // while index 2 stops (3 >= 3).
        if ((page != 0) && page + 1 >= (pageCount.value ?: 1)) {
            footerState.update(EdgeState.NO_MORE)
            return
        }
        footerState.update(EdgeState.LOADING)
        authScope.launch {
            try {
                val data = pagingLiveData.value?.nextPage()
                if (data == null) return@launch
                // SUCCESS is set before parsing so that an empty value array below can still
                // replace it with NO_MORE.
                footerState.update(EdgeState.SUCCESS)

                val parser = Parser(ParserData(JsonDsl(), data.data))
                // Read from every page, so the next onLoadMore compares against the newest total.
                pageCount.value = parser.operation.directReturn("page_count", Int::class)

                with(parser) {
                    // 空的 value 数组表示没有更多数据
                    "value".compareTo { value ->
                        if ((value as? JSONArray)?.length() == 0) {
                            footerState.update(EdgeState.NO_MORE)
                        }
                    }
                }

            } catch (e: Exception) {
                // On failure the footer shows the failed row, which loads the page again on a tap
                footerState.update(EdgeState.FAILED)
            }
        }
    }
}
