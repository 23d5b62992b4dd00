/*
 * Toggles a product's favourite flag on the server and returns the "value" the server reports.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.Product
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun ShipServices.changeProductFavouriteStateRequest(product: Product): Boolean {
    // Only isFavorite == 1 unfavourites; 0 or any other value favourites.
    val response = if (product.isFavorite != 1){
        favoriteProduct(product.id)
    }else{
        unFavoriteProduct(product.id)
    }

    val parser = Parser(ParserData(JsonDsl(), response.data))
    // A null result gives false.
    return parser.operation.directReturn("value", Boolean::class) ?: false
}
