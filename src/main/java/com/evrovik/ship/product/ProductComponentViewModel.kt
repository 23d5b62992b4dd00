/*
 * Shows the scenes of one component of a product as presentations and as data for a drop-down
 * tree. productComponents is filtered by componentKey into sceneTreeNodes, which feeds both
 * presentations and the tree helper, so both follow the same scene list.
 */
package com.evrovik.ship.product

import androidx.lifecycle.map
import androidx.lifecycle.LiveData
import com.evrovik.base.components.presentation.ComponentViewModel
import com.evrovik.base.components.presentation.Presentation
import com.evrovik.base.components.tree.TreeViewModelHelper
import com.evrovik.ship.model.data.Scene
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Finds the @Default factory on RecyclerViewViewModel's companion object and uses its result as delegate.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Thrown while the view model is being constructed, because the delegate is created in the
    // class header.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

class ProductComponentViewModel(
    private val componentKey: String,
    private val productViewModel: ProductViewModel
) : ComponentViewModel(
    productViewModel.productId
), RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    private val sceneTreeNodes: LiveData<List<Scene>> =
        productViewModel.productComponents.map { list: List<ComponentTabData>? ->
            mutableListOf<Scene>().apply {
                // A null emission from productComponents throws here.
                list!!.forEach {
                    // Every tab whose key matches adds its scenes in order: two matching tabs with
                    // 2 and 3 scenes give a list of 5.
                    if (it.component.key == componentKey) {
                        addAll(it.scenes)
                    }
                }
            }.toList()
        }

    override val presentations: LiveData<List<Presentation>> =
        sceneTreeNodes.map { scenes: List<Scene> ->
            scenes.map {
                // Each scene becomes one presentation with its id and name, in the same order as
                // the scenes.
                Presentation(it.id, it.name)
            }
        }
    internal var selectedPresentationId: String? = null

    /**
     * Shares the same filtered LiveData as presentations, so the tree and the tabs stay in step.
     */
    internal val dropMenuTreeViewModelHelper: TreeViewModelHelper<Scene> =
        TreeViewModelHelper(sceneTreeNodes)
}
