/*
 * Loads a paged list of tickets for one scene of a product, using the product id and identifier
 * from the shared ProductViewModel. Construction resolves the RecyclerViewViewModel delegate by
 * reflection and wires footer, loading and list LiveData from one SortPagingViewModelHelper. It
 * then starts the first load. getTickets looks up the scene's location, stamps the current keyword
 * on it, publishes it in location and pages tickets with it. requestByNewLocation skips the lookup
 * and pages with a location given by the caller.
 */
package com.evrovik.ship.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.tools.SortPagingViewModelHelper
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.ProductLocation
import com.evrovik.ship.model.data.TicketWithProps
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class TicketsViewModel(
  private val productViewModel: ProductViewModel,
  private val addonId: String,
  private val sceneId: String
) : ViewModel(), RecyclerViewViewModel by (run {
  // Delegates to the instance built by the @Default factory on RecyclerViewViewModel's companion
  val factory = RecyclerViewViewModel::class.companionObject?.functions?.firstOrNull { function ->
    function.annotations.any { it.annotationClass == Default::class } &&
        function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
  } ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
  /**
   * Calls the found companion function with the companion instance as receiver. The return-type
   * filter above lets the cast hold.
   */
  factory.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
}) {

  // Holds the location used for the latest request, set before that request's tickets are fetched.
  internal val location: Var<ProductLocation>

  private val pagingHelper: SortPagingViewModelHelper<TicketWithProps>

  val footerState: EventLiveData<EdgeState>

  val loadingState: EventLiveData<LoadingState>

  val ticketWithProps: LiveData<List<TicketWithProps>>

  private var _keyword: String? = null
  var keyword: String?
    get() = _keyword
    set(value) {
      _keyword = value
    }


  // Order matters: pagingHelper must exist before its states are read, and getTickets runs last so
  // every LiveData is already wired.
  init {
    location = Var()
    pagingHelper = SortPagingViewModelHelper(authScope)
    footerState = pagingHelper.footerState
    loadingState = pagingHelper.loadingState
    // Mirrors the helper's list through emitSource, running in authScope's coroutine context.
    ticketWithProps = liveData(authScope.coroutineContext) { emitSource(pagingHelper.liveData) }
    getTickets()
  }

  fun getTickets() {
    pagingHelper.getNewData {
      val newLocation = ShipRepository.getTicketSceneDetailById(
          productViewModel.productId,
          addonId,
          productViewModel.identifier,
          sceneId
      )
      // The keyword is copied only here, so a new keyword takes effect on the next getTickets
      // call. A null lookup result leaves location null.
      newLocation?.keyWord = keyword
      location.value = newLocation
      // The lambda hands the repository the location looked up just above.
      ShipRepository.getTickets(productViewModel.productId, sceneId, { newLocation })
    }
  }

  fun onLoadMore() {
    pagingHelper.onLoadMore()
  }

  fun requestByNewLocation(newLocation: ProductLocation) {
    this.location.value = newLocation
    // The loading state is pushed before the new request is queued.
    this.loadingState.update(LoadingState.LOADING)
    pagingHelper.getNewData {
      // The caller's location is used as given; the current keyword is not applied to it.
      ShipRepository.getTickets(productViewModel.productId, sceneId, { newLocation })
    }
  }
}
