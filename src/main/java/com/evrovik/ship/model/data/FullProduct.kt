/*
 * Groups a product with its components and their scenes.
 */
package com.evrovik.ship.model.data

class FullProduct(
    val product: Product,
    val components: List<ComponentWithScenes>)
