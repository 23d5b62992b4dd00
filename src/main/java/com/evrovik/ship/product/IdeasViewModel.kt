/*
 * Pages the ideas of one product scene into LiveData and keeps the ProductLocation used for the
 * latest query. Construction starts the first load, getIdeas reloads with a location built from
 * the current keyword, requestByNewLocation reloads with a location given by the caller, and
 * onLoadMore asks the paging helper for the next page. List behaviour from RecyclerViewViewModel
 * is delegated to an instance found by reflection.
 */
package com.evrovik.ship.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.tools.SortPagingViewModelHelper
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.model.data.ProductLocation
import com.elnonia.common.Default
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Finds the @Default factory on RecyclerViewViewModel's companion object and uses its result as delegate.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // Returns the first companion function that has the annotation and a fitting return type, so
    // the order of the companion's functions decides between several matches.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is passed as the receiver, so the factory is called with
                // no other arguments.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // This runs while IdeasViewModel is being built, so a missing factory makes construction fail.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

class IdeasViewModel(
    internal val productViewModel: ProductViewModel,
    internal val sceneId: String
) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    /**
     * The keyword is read only when the getIdeas lambda runs, so set it before calling getIdeas.
     */
    var keyword: String? = null
    internal val location: Var<ProductLocation?> = Var()

    private val pagingHelper =
        SortPagingViewModelHelper<IdeaWithProps>(authScope = this.authScope)

    val footerState = pagingHelper.footerState
    val loadingState = pagingHelper.loadingState

    /**
     * Runs in authScope's context and forwards every value of the helper's LiveData through
     * emitSource.
     */
    val ideaWithProps: LiveData<List<IdeaWithProps>> = liveData(authScope.coroutineContext) {
        emitSource(pagingHelper.liveData)
    }

    /**
     * Property initializers above run first in declaration order, so pagingHelper already exists
     * when the first load starts.
     */
    init {
        getIdeas()
    }

    fun requestByNewLocation(newLocation: ProductLocation) {
        // The location and the loading state are updated before the fetch starts, so observers see
        // the new location even if the request fails.
        location.value = newLocation
        loadingState.update(LoadingState.LOADING)
        pagingHelper.getNewData {
            // The lambda always returns the same newLocation, with no keyword applied.
            ShipRepository.getIdeas(productViewModel.productId, sceneId, { newLocation })
        }
    }

    fun getIdeas() {
        pagingHelper.getNewData {
            // A fresh ProductLocation is built each time this lambda runs, reading keyword at that
            // moment. It sorts by identifier, descending, with no conditions.
            ShipRepository.getIdeas(productViewModel.productId, sceneId, {
                ProductLocation(
                    productId = productViewModel.productId,
                    identifier = productViewModel.identifier,
                    sceneId = sceneId,
                    conditionLogic = 1,
                    sortType = -1,
                    sortBy = "identifier",
                    sortDirection = -1,
                    keyWord = keyword,
                    conditions = emptyList()
                ).also {
                    // Stores each built location so location always shows the query last sent by
                    // getIdeas.
                    location.value = it
                }
            })
        }
    }

    fun onLoadMore() = pagingHelper.onLoadMore()
}
