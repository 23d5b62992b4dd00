/*
 * Gives product ids positions from the pilot object using a counter shared with the caller, which
 * rises once for each id placed.
 */
package com.evrovik.ship.model

import com.elnonia.json.Parser
import kotlin.jvm.internal.Ref
import org.json.JSONArray

class ProductPositionParser(
    private val productIdMap: MutableMap<String, Int>,
    private val position: Ref.IntRef
) : Function1<Parser, Unit> {

  override fun invoke(parser: Parser) {
    parser.invoke("pilot") {
      // Favorites come first, then the remaining items keep their order
      compareTo("favorites") {
        if (it is JSONArray) {
          (0 until it.length()).forEach { index ->
            productIdMap[it[index].toString()] = position.element++
          }
        }
      }
      get("items") {
        val id = operation.directReturn("id", String::class)
            ?: throw Exception("api.getPlots() items 没有id")
        // Ids already placed as favorites keep their position and use no number.
        if (productIdMap[id] == null) {
          productIdMap[id] = position.element++
        }
      }
    }
  }
}
