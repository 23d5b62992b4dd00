/*
 * Supplies a list screen with sprints and paged work items for one project, and gets its
 * RecyclerViewViewModel behaviour from a delegate found at construction by reflection. Sprints are
 * requested once from AgileRepository when the object is built. They are forwarded into a
 * MediatorLiveData. Work items, footer state and loading state all come from one
 * SortPagingViewModelHelper, and onLoadMore asks that helper for the next page.
 */
package com.evrovik.agile.project.components.sprint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.Sprint
import com.evrovik.base.tools.SortPagingViewModelHelper
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class SprintsViewModel(private val projectId: String) : ViewModel(),
    RecyclerViewViewModel by recyclerViewViewModel() {

    /**
     * The delegate is resolved here, and any failure throws while the view model is being
     * constructed.
     */
    companion object {
        // Looks up the @Default factory on RecyclerViewViewModel's companion and uses its result as the delegate.
        @Suppress("UNCHECKED_CAST")
        private fun recyclerViewViewModel(): RecyclerViewViewModel {
            val kClazz = RecyclerViewViewModel::class
            // A null companion gives null functions, so a missing companion ends in the same
            // "cannot find default" exception as a missing annotated function.
            val function = kClazz.companionObject?.functions
                ?.firstOrNull { function ->
                    function.annotations.any {
                        // A function matches only if it carries @Default and its return type is a
                        // subtype of RecyclerViewViewModel; the first match in functions order
                        // wins.
                        it.annotationClass == Default::class &&
                                function.returnType.isSubtypeOf(kClazz.createType())
                    }
                }
                ?: throw Exception("cannot find default by ${kClazz.qualifiedName}")
            // The companion instance is passed as the receiver, so the factory must take no other
            // parameters or KFunction.call throws.
            return function.call(kClazz.companionObjectInstance) as RecyclerViewViewModel
        }
    }

    private val pagingHelper = SortPagingViewModelHelper<InheritWorkItemWithProps>(authScope)

    val sprints = MediatorLiveData<List<Sprint>>()

    /**
     * The liveData block runs only while workItems has an active observer, and it re-emits
     * whatever the paging helper publishes.
     */
    val workItems: LiveData<List<InheritWorkItemWithProps>> = liveData(authScope.coroutineContext) {
        emitSource(pagingHelper.liveData)
    }

    val footerState: EventLiveData<EdgeState> = pagingHelper.footerState
    val loadingState: EventLiveData<LoadingState> = pagingHelper.loadingState

    init {
        // Init runs after the property initializers above it, so sprints already exists when
        // getAllSprints adds a source to it.
        getAllSprints()
    }

    private fun getAllSprints() {
        val data = liveData(authScope.coroutineContext) {
            emitSource(AgileRepository.getSprintByStatus(projectId, 30))
        }
        // The mediator observes data only while sprints itself is observed, so the repository
        // result arrives once a UI observer attaches.
        sprints.addSource(data) { sprints.postValue(it) }
    }

    fun onLoadMore() {
        pagingHelper.onLoadMore()
    }
}
