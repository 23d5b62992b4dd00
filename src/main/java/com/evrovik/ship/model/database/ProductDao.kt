/*
 * Stores products together with each product's components and scenes in Room, and reads them back
 * either as plain lists or as LiveData. saveFullProduct breaks a FullProduct into rows for the
 * three tables inside one transaction. getFullProduct rebuilds the same shape from those tables
 * once the database from getShipRoom has been awaited.
 */
package com.evrovik.ship.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.evrovik.base.model.transactionLiveData
import com.evrovik.ship.model.data.Component
import com.evrovik.ship.model.data.ComponentWithScenes
import com.evrovik.ship.model.data.FullProduct
import com.evrovik.ship.model.data.Product
import com.evrovik.ship.model.data.Scene

@Dao
abstract class ProductDao {


    @Query("select * from product")
    abstract fun getLiveProducts(): LiveData<List<Product>>

    @Query("select * from product")
    abstract fun getProducts(): List<Product>


    @Query("delete from product")
    abstract fun deleteProducts()

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertProducts(products: List<Product>)

    /**
     * The delete and the insert run in one transaction, so readers never see the table empty
     * between the two steps.
     */
    @Transaction
    open fun replaceProductsTransaction(products: List<Product>) {
        deleteProducts()
        // IGNORE keeps the row already stored when a later item in the list conflicts with it, so
        // the first duplicate wins.
        insertProducts(products)
    }

    @Query("select * from product where identifier == :identifier limit 1")
    abstract fun getProductByIdentifier(identifier: String): Product?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProduct(product: Product)

    @Query("select * from component where projectIdentifier == :identifier")
    abstract fun getComponentsByProjectIdentifier(identifier: String): List<Component>

    @Query("delete from component where projectIdentifier == :identifier")
    abstract fun deleteAllComponentsByIdentifier(identifier: String)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun saveComponents(components: List<Component>)


    @Query("select * from scene where componentKey == :componentKey and projectIdentifier == :identifier")
    abstract fun getScenes(componentKey: String, identifier: String): List<Scene>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveScenes(scenes: List<Scene>)

    @Query("delete from scene where projectIdentifier == :identifier")
    abstract fun deleteAllScenesByIdentifier(identifier: String)

    /**
     * Runs in one transaction, so the product and its child rows change together or not at all.
     */
    @Transaction
    open fun saveFullProduct(fullProduct: FullProduct) {
        // Old rows for this identifier are removed first, so components and scenes missing from
        // the new FullProduct do not linger; saveComponents uses IGNORE and would otherwise keep
        // stale rows.
        deleteAllComponentsByIdentifier(fullProduct.product.identifier)
        deleteAllScenesByIdentifier(fullProduct.product.identifier)
        insertProduct(fullProduct.product)
        val components = mutableListOf<Component>()
        val scenes = mutableListOf<Scene>()
        // Flattens the tree, e.g. two components with 3 and 2 scenes become 2 component rows and 5
        // scene rows.
        fullProduct.components.forEach {
            components.add(it.component)
            scenes.addAll(it.scenes)
        }
        saveComponents(components)
        saveScenes(scenes)
    }

    // Live data that reloads the full product whenever one of the observed tables changes
    suspend fun getFullProduct(identifier: String) = getShipRoom().await().transactionLiveData(
        "product",
        "component",
        "scene"
    ) {
        val product = getProductByIdentifier(identifier)
        val components = getComponentsByProjectIdentifier(identifier)
        val componentWithScenes = mutableListOf<ComponentWithScenes>()
        components.forEach {
            // Each component costs one more query, so a product with N components takes N + 2
            // reads.
            val scenes = getScenes(it.key, it.identifier)
            componentWithScenes.add(ComponentWithScenes(it, scenes))
        }
        // A missing product gives null even if component rows for the identifier still exist.
        if (product == null) null else FullProduct(product, componentWithScenes)
    }


}
