/*
 * Parser callback that turns product detail JSON into a FullProduct and saves it through
 * ProductDao. It reads the stored product first so its favorite flag and local position carry
 * over.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.ComponentWithScenes
import com.evrovik.ship.model.data.FullProduct
import com.evrovik.ship.model.database.ProductDao
import com.elnonia.json.Parser

class ProductDetailCallback(private val productDao: ProductDao, private val identifier: String) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        val oldProduct = productDao.getProductByIdentifier(identifier)
        // With no stored product both values default to 0.
        val product = with(ShipRepository) { parser.parseProduct(oldProduct?.isFavorite ?: 0, oldProduct?.localPosition ?: 0) }

        val componentWithScenes = mutableListOf<ComponentWithScenes>()
        // Addons are collected separately and joined with the product before the single save.
        parser.get("addons", ProductAddonCallback(identifier, componentWithScenes))

        val fullProduct = FullProduct(product, componentWithScenes)
        productDao.saveFullProduct(fullProduct)
    }
}
