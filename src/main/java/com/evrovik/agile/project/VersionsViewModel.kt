/*
 * Backs a list of project versions: a liveData block asks AgileRepository for the project's
 * versions by stage, forwards the paging source it hands back, and keeps that source for later
 * pages. loadData rebuilds the recycler items from a version list, and onLoadMore fetches the next
 * page and sets the footer edge state from the response's page count and value array. The recycler
 * state comes from a delegate found by reflection during construction.
 */
package com.evrovik.agile.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.model.data.Version
import com.evrovik.base.model.PagingLiveData
import com.elnonia.common.Default
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.EdgeState
import com.elnonia.ui.recyclerview.LoadingState
import com.elnonia.ui.recyclerview.livedata.extension.notifyChanged
import com.elnonia.ui.recyclerview.livedata.extension.set
import com.elnonia.ui.recyclerview.viewmodels.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and calls it to obtain the delegate.
 */
private fun findDefaultDelegate(): RecyclerViewViewModel {
    // If there is no companion object, the chain yields null and control falls through to the
    // throw below.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The first matching function wins, and the companion instance is passed as its
                // receiver.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
}

/**
 * findDefaultDelegate runs during each construction, so a missing default makes the constructor
 * throw.
 */
class VersionsViewModel(projectId: String, projectTemplateType: TemplateType) :
    ViewModel(), RecyclerViewViewModel by findDefaultDelegate() {
    val versions: LiveData<List<Version>>

    /**
     * Stays null until the first onLoadMore response, and onLoadMore treats null as 1.
     */
    val pageCount = Var<Int>()
    val pagingLiveData = Var<PagingLiveData<Version>>()

    init {
        versions = liveData {
            AgileRepository.getVersionsByStages(projectId, projectTemplateType.value) { liveData ->
                emitSource(liveData)
                // Stored so onLoadMore can call nextPage on the same source the list observes.
                pagingLiveData.value = liveData
            }
        }
        // The liveData block runs only while versions is observed, so the state starts as LOADING
        // until loadData sets SUCCESS.
        loadingState.set(LoadingState.LOADING)
    }

    fun loadData(versions: List<Version>) {
        loadingState.set(LoadingState.SUCCESS)
        // The list is cleared and refilled, then notified once, so observers see the whole new
        // list.
        recyclerViewData.value.clear()
        versions.forEach {
            recyclerViewData.value.add(VersionItemViewModel(it))
        }
        recyclerViewData.notifyChanged()
    }

    override val onLoadMore: () -> Unit = onLoadMore@{
        val currentPageIndex = pagingLiveData.value?.currentPageIndex ?: 0

        // Page 0 always loads. With index 2 and pageCount 3, 3 >= 3 gives NO_MORE. With index 1
        // and no count yet, 2 >= 1 also stops.
        if (currentPageIndex != 0 && currentPageIndex + 1 >= (pageCount.value ?: 1)) {
            this.edgeState.set(EdgeState.NO_MORE)
            return@onLoadMore
        } else {
            this.edgeState.set(EdgeState.LOADING)
        }

        authScope.launch {
            // If no source has arrived yet, nothing is fetched and the edge state stays LOADING.
            pagingLiveData.value?.let { liveData ->
                try {
                    val result = liveData.nextPage()

                    if (result != null) {
                        this@VersionsViewModel.edgeState.set(EdgeState.SUCCESS)
                        val parser = Parser(ParserData(JsonDsl(), result.data))
                        pageCount.value = parser.operation.directReturn("page_count", Int::class)
                        parser.getOpt<JSONArray, Unit>("value") {
                            // An empty value array overrides the SUCCESS set above with NO_MORE.
                            if ((it as? JSONArray)?.length() == 0) {
                                this@VersionsViewModel.edgeState.set(EdgeState.NO_MORE)
                            }
                        }
                    }
                } catch (ignore: Exception) {
                    // On failure the footer shows the failed row, which loads the page again on a tap
                    this@VersionsViewModel.edgeState.set(EdgeState.FAILED)
                }
            }
        }
    }
}
