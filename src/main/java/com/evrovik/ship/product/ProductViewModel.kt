/*
 * Loads a product's details by identifier and its ideas suite scenes by productId, then merges
 * them so that an IDEA component with no scenes gets one Scene per suite. The merged product is
 * filtered down to IDEA, TICKET and SPACE components and deduplicated. It is then passed through
 * controlledBy together with containerTransitionEnd before being mapped to scaffold Components for
 * the tabs. The product LiveData also answers permission checks.
 */
package com.evrovik.ship.product

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.base.components.presentation.Component
import com.evrovik.base.components.presentation.PresentationScaffoldViewModel
import com.evrovik.base.tools.controlledBy
import com.evrovik.base.tools.notNull
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.ship.ShipPermission
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.ComponentKey
import com.evrovik.ship.model.data.FullProduct
import com.evrovik.ship.model.data.Scene
import com.elnonia.common.arch.livedata.combineLiveData

class ProductViewModel(
    val identifier: String,
    val productId: String
) : PresentationScaffoldViewModel(productId) {

    /**
     * Starts false, and only its distinct values are handed to controlledBy on productComponents.
     */
    val containerTransitionEnd = MutableLiveData<Boolean>(false)

    private val ideasSuiteScene = liveData(authScope.coroutineContext) {
        emit(ShipRepository.getIdeasSuiteScenes(productId))
    }

    // 获取 product 所有信息
    val product: LiveData<FullProduct> = notNull(
        liveData(authScope.coroutineContext) {
            emitSource(ShipRepository.getProductDetail(identifier))
        }
    )

    // 创意下面添加空间
    private val completedProduct: MediatorLiveData<FullProduct> =
        product.combineLiveData(ideasSuiteScene) { fullProduct, suites ->
            if (fullProduct == null) return@combineLiveData
            // While the suites have not yet loaded, the product is posted unchanged, so tabs can
            // appear before the suite scenes arrive.
            if (suites != null) {
                val ideas = fullProduct.components.firstOrNull { it.component.key == ComponentKey.IDEA.value }
                if (ideas != null) {
                    // Suites are added only when the IDEA scene list is empty, so a later
                    // recomputation does not add them twice. The list is changed in place inside
                    // the product object.
                    if (ideas.scenes.isEmpty()) {
                        (ideas.scenes as MutableList<Scene>).addAll(suites.map {
                            Scene(
                                it.id,
                                it.name,
                                true,
                                it.name,
                                "",
                                1,
                                ideas.component.key,
                                identifier,
                                it.parentId,
                                it.emojiIcon
                            )
                        })
                    }
                }
            }
            postValue(fullProduct)
        }

    val productComponents: MediatorLiveData<List<ComponentTabData>> =
        completedProduct.map<FullProduct, List<ComponentTabData>> { product ->
            val tabs = ArrayList<ComponentTabData>()

            // Components whose key is not in this set get no tab, and the tab order follows
            // product.components.
            val supportKeys = setOf(
                ComponentKey.IDEA.value,
                ComponentKey.TICKET.value,
                ComponentKey.SPACE.value,
            )

            product.components.forEach {
                if (!supportKeys.contains(it.component.key)) return@forEach
                tabs.add(ComponentTabData(it.component, it.scenes))
            }
            tabs
        }.distinctUntilChanged()
            .controlledBy(
                containerTransitionEnd.distinctUntilChanged()
            )

    override val components = productComponents.map { components ->
        components.map { item ->
            Component(
                id = item.component.id ?: item.component.key,
                name = item.component.name,
                extra = Bundle().apply {
                    putString("key", item.component.key)
                }
            )
        }
    }

    fun checkPermission(shipPermission: ShipPermission): Boolean {
        // Returns false while the product has not loaded yet.
        return product.value?.let { shipPermission.isPermitted(it.product.permissions) } ?: false
    }

    override fun onCleared() {
        super.onCleared()
        removeSharedViewModel(identifier)
    }
}
