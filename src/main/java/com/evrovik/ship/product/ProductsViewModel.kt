/*
 * Backs a product list screen: it exposes the repository's product LiveData, a favourite-click
 * event stream, a search keyword and global permissions, and takes its RecyclerView behaviour from
 * an implementation found by reflection. findDefaultRecyclerViewViewModel runs each time an
 * instance is constructed, so construction throws if no matching companion factory exists. The
 * init block registers the permissions loader under the same key that permissions reads. A
 * successful favourite change calls refreshProducts so that the product data is updated again.
 */
package com.evrovik.ship.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.lifecycle.AppDataInitializer
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.tools.loge
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.Product
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Looks up the companion function marked @Default that builds a RecyclerViewViewModel.
private fun findDefaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Scans the companion's functions and calls the first one that carries Default and returns a
    // subtype of RecyclerViewViewModel, passing the companion instance as the receiver.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or no function matches.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

class ProductsViewModel : ViewModel(), RecyclerViewViewModel by findDefaultRecyclerViewViewModel() {

    val favoriteClickEvent = EventLiveData<Product>()

    private var _keyword = ""
    val keyword: String
        get() = _keyword

    val permissions: LiveData<String> = AppDataInitializer.getData("globalPermissions")

    init {
        // If the loader throws, it prints the stack trace and yields null instead of propagating
        // the exception.
        AppDataInitializer.register("globalPermissions", authScope) {
            try {
                BaseRepository.getGlobalPermissions()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * emitSource forwards the repository's LiveData, so later repository updates reach observers
     * without another emit here.
     */
    val products = liveData(authScope.coroutineContext) {
        val data = ShipRepository.fetchProducts()
        emitSource(data)
    }

    fun search(keyword: String) {
        _keyword = keyword
    }

    fun refreshProducts() {
        authScope.launch {
            ShipRepository.updateProducts()
        }
    }

    fun changeProductFavouriteState(product: Product) {
        // Runs on the IO dispatcher; a false result or an exception is only logged, with no retry.
        authScope.launch(Dispatchers.IO) {
            try {
                val res = ShipRepository.changeProductFavouriteState(product)
                if (res) {
                    refreshProducts()
                } else {
                    loge("修改关注的状态失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loge("修改关注的状态失败")
            }
        }
    }

}
