/*
 * Holds the paged work items of one sprint for the list in SprintWorkItemsFragment and tracks its
 * loading and footer states. workItems resolves the sprint's location, emits the repository's
 * paged LiveData and keeps it in pagingLiveData. onLoadMore later asks that same object for
 * further pages and reads page_count from each response to decide when to stop.
 * openedWorkItemIdSet is passed to every list row, so it is kept in the view model across every
 * rebuild of the list.
 */
package com.evrovik.agile.sprint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.getAuthScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.tools.mutable
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch
import org.json.JSONArray

class SprintWorkItemsViewModel(
    private val sharedViewModel: SprintViewModel
) : ViewModel(), RecyclerViewViewModel by (
    // 通过伴生对象上标注了 @Default 的方法获取默认实现
    RecyclerViewViewModel::class.companionObject?.functions?.firstOrNull { function ->
        function.annotations.any {
            // The first companion function that carries @Default and returns a
            // RecyclerViewViewModel is called with the companion instance. If there is none,
            // constructing this view model throws.
            it.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
        }
    }?.let { it.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel }
        ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
) {

    // 已经打开过的工作项
    internal val openedWorkItemIdSet = hashSetOf<String>()

    private val pagingLiveData = Var<PagingLiveData<InheritWorkItemWithProps>>()
    val footerState = EventLiveData<EdgeState>()
    // Kept (not a one-shot event), so a view made again after a failed first load shows it too.
    val loadingState = MutableLiveData<LoadingState>()
    private val location = Var<WorkItemLocation>()
    private val pageCount = Var<Int>()

    // The block runs once observed. If the sprint or its project isn't found, it returns before
    // emitting and leaves loadingState unchanged.
    val workItems: LiveData<List<InheritWorkItemWithProps>> = liveData {
        val location = locationForSprint(sharedViewModel.sprintId) ?: return@liveData
        this@SprintWorkItemsViewModel.location.value = location

        try {
            AgileRepository.getWorkItemsBySprint(
                AgileRepository.fetchInheritedWorkItems { location }.mutable(),
                { location },
                { _, _ -> }
            ).let {
                emitSource(it)
                pagingLiveData.value = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The list leaves its loading row for the failed one.
            loadingState.value = LoadingState.FAILED
        }
    }

    fun onLoadMore() {
        // Missing values count as the first page and a single page. For example, index 2 with
        // page_count 3 gives 2 + 1 >= 3, so no request is made. At index 0 the check is skipped
        // and a request is always made.
        val currentPageIndex = pagingLiveData.value?.currentPageIndex ?: 0
        val pageCount = pageCount.value ?: 1
        if (currentPageIndex != 0 && (currentPageIndex + 1) >= pageCount) {
            footerState.update(EdgeState.NO_MORE)
            return
        }

        footerState.update(EdgeState.LOADING)

        getAuthScope().launch {
            try {
                // If pagingLiveData was never set, because the workItems block hasn't finished or
                // threw, nothing is requested.
                val response = pagingLiveData.value?.nextPage() ?: return@launch
                footerState.update(EdgeState.SUCCESS)

                val parser = Parser(ParserData(JsonDsl(), response.data))
                this@SprintWorkItemsViewModel.pageCount.value =
                    parser.operation.directReturn("page_count", Int::class)
                // An empty value array marks the end even when page_count allowed another page,
                // replacing SUCCESS with NO_MORE.
                parser.compareTo("value") {
                    if ((it as? JSONArray)?.length() == 0) {
                        footerState.update(EdgeState.NO_MORE)
                    }
                }
            } catch (e: Exception) {
                // On failure the footer shows the failed row, which loads the page again on a tap
                footerState.update(EdgeState.FAILED)
            }
        }

    }
}
