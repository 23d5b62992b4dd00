/*
 * Builds a parser callback that reads one customer object, taking the target id and type from its
 * nested "target" object, and appends the resulting Customer to the given list.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.Customer
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

internal val customerParser: (MutableList<Customer>) -> Parser.() -> Unit =
    { customers ->
        {
            // These are held in Var holders because only the nested "target" block sets them; if
            // it never does, the ?: defaults below apply.
            val targetId = Var<String>()
            val targetType = Var<Int>()
            invoke("target") {
                targetId.value = "id" by ""
                targetType.value = "type" by 0
            }
            val customer = Customer(
                id = "_id" by "",
                targetId = targetId.value ?: "",
                targetType = targetType.value ?: 0,
                name = "name" by "",
                avatar = "avatar" by "",
                level = "level" by 0,
                description = "description" by ""
            )
            customers.add(customer)
        }
    }
