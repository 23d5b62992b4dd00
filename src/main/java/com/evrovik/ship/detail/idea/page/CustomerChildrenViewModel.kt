/*
 * Feeds the customers page of an idea detail screen. The customer list is fetched from
 * ShipRepository using the idea id held by the shared IdeaDetailViewModel. Every
 * RecyclerViewViewModel member is delegated to a default instance located by reflection.
 */
package com.evrovik.ship.detail.idea.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.ship.detail.idea.IdeaDetailViewModel
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.Customer
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlin.jvm.annotationClass

// Calls the @Default factory declared on the companion object of T.
private inline fun <reified T : Any> findDefault(): T {
    // This is the same lookup as the comment page uses, so it fails the same way when the
    // companion or the annotated factory is absent.
    for (function in T::class.companionObject?.functions.orEmpty()) {
        for (annotation in function.annotations) {
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(T::class.createType())
            ) {
                return function.call(T::class.companionObjectInstance) as T
            }
        }
    }
    throw Exception("cannot find default by " + T::class.qualifiedName)
}

class CustomerChildrenViewModel(
    private val detailViewModel: IdeaDetailViewModel
) :
    ViewModel(),
    RecyclerViewViewModel by findDefault<RecyclerViewViewModel>() {

    /**
     * The block starts when the LiveData first gets an active observer and runs in authScope's
     * context. It emits one list and reads ideaId at that moment, not at construction.
     */
    val customers: LiveData<List<Customer>> = liveData(authScope.coroutineContext) {
        emit(ShipRepository.getIdeaDetailCustomers(detailViewModel.ideaId))
    }
}
