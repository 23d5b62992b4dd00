/*
 * Reads a stored ticket query and writes it to the given Var as a ProductLocation. It serves as a
 * parser callback. It reads the entity id first, then walks the query section and builds one
 * Condition for each entry. Each Condition gets its operation, property key, value array and
 * logic, with defaults where a field is missing.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.Condition
import com.evrovik.ship.model.data.ProductLocation
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser
import org.json.JSONArray

internal class TicketSceneQuery(
        private val ticketLocation: Var<ProductLocation>,
        private val productId: String,
        private val identifier: String) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        // A missing id becomes an empty string instead of failing the parse.
        val entityId = parser.operation.directReturn("_id", String::class) ?: ""
        parser("query") {
            val filterSortType = operation.directReturn("type", Int::class) ?: 1
            // the sort type is only read when the filter type is not 1
            val sortType = if (filterSortType == 1) 1 else (operation.directReturn("sort_type", Int::class) ?: 1)
            val conditions = mutableListOf<Condition>()
            get("conditions") {
                val value = mutableListOf<Any>()
                // Only an array value is copied, item by item; any other value leaves this
                // condition's value list empty.
                compareTo("value") { if (it is JSONArray) {for (k in 0 until it.length()) value.add(it[k])} }
                conditions.add(Condition(operation.directReturn("operation", Int::class) ?: 0, operation.directReturn("property_key", String::class) ?: "", value, operation.directReturn("logic", Int::class)))
            }
            // This is set once per query section, after the conditions block has run, so the
            // location carries every collected condition.
            ticketLocation.value = ProductLocation(productId, identifier, entityId, operation.directReturn("condition_logic", Int::class) ?: 1, sortType, operation.directReturn("sort_by", String::class), operation.directReturn("sort_direction", Int::class), null, conditions)
        }
    }
}
