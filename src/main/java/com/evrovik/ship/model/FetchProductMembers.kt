/*
 * Requests a product's members, parses each element under the response's value key into a User,
 * stores them in the shared Room database as a list tied to the product, and returns them.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.getSharedRoom
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserWithLocation
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun ShipServices.fetchProductMembers(productId: String): List<User> {
  val users = mutableListOf<User>()
  val response = getProductMembers(productId, 2000)
  Parser(ParserData(JsonDsl(), response.data)).get("value") {
    users.add(currentJson().toUser())
  }

  // Each user id is saved with this key, e.g. productId 42 gives product_42.
  val listId = "product_$productId"
  getSharedRoom().await().userDao().run {
    insertUsers(users)
    saveUserWithLocationList(users.map { UserWithLocation(it.id, listId) }, listId)
  }
  return users
}
