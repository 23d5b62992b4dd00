/*
 * Builds the product list from the plots response: the "value" section gives each product id a
 * sort number, then each entity in "references" whose id has a number is parsed into a Product and
 * collected.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.Product
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlin.jvm.internal.Ref

internal suspend fun ShipServices.loadProducts(): ArrayList<Product> {
    val result = arrayListOf<Product>()
    // Insertion-ordered map from product id to its sort number; a repeated id keeps the last
    // number written.
    val productIdMap = linkedMapOf<String, Int>()
    val productCount = Ref.IntRef()

    Parser(ParserData(JsonDsl(), getPlots().data)).apply {
        // "value" holds the plan layout; it maps each product id to its sort index
        invoke("value") {
            productCount.element = int("productCount") ?: 0
            val planResources = array("planResources")
            (0 until planResources.size).forEach { planIndex ->
                array("planResources.$planIndex.products").forEach { productIndex ->
                    val productId = string("planResources.$planIndex.products.$productIndex.entityId")
                    val index = string("planResources.$planIndex.products.$productIndex.index")
                    if (index.isNullOrBlank()) {
                        val pid = productId?: ""
                        if (pid.isNotBlank()) {
                            // Without an explicit index, the number comes from position: plan 0,
                            // product 1 gives 1*100 + 2*10 = 120.
                            productIdMap[pid] = ((planIndex + 1) * 100 + (productIndex + 1) * 10).toInt()
                        }
                    } else {
                        productId?.let { pid -> productIdMap[pid] = index.toInt() }
                    }
                }
            }
        }
        invoke("references") {
            get("entities") {
                val productId = operation.directReturn("_id", String::class)
                    ?: throw Exception("api.getPlots() entities 没有id")
                // Entities absent from the map are skipped, so the result follows entity order,
                // not sort numbers.
                productIdMap[productId]?.let {
                    result.add(with(ShipRepository) { parseProduct(operation.directReturn("is_favorite", Int::class) ?: 0, it) })
                }
            }
        }
    }

    return result
}
