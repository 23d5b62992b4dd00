/*
 * Holds the customer model and the JSON conversions around it. toCompany and toJson map a Company
 * from and to an object with _id, name and logo keys. toCustomerTotal reads totals and level
 * items, and toIdeaProperty turns a possibly null CustomerTotal into a native custom idea
 * property.
 */
package com.evrovik.ship.model.data

import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.tools.stringRes
import com.evrovik.ship.R
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONObject

data class Customer(
    val id: String,
    val targetId: String,
    val targetType: Int,
    val name: String,
    val avatar: String,
    val level: Int,
    val description: String
)

/**
 * Each key the parser returns null for becomes an empty string.
 */
fun JSONObject.toCompany(): Company {
    val parser = Parser(ParserData(JsonDsl(), this))
    return Company(
        id = parser.get<String>("_id") ?: "",
        name = parser.get<String>("name") ?: "",
        logo = parser.get<String>("logo") ?: ""
    )
}

fun Company.toJson(): JSONObject =
    JSONObject(
        mapOf(
            "_id" to id,
            "name" to name,
            "logo" to logo
        )
    )

/**
 * Absent numbers default to 0 and absent text to an empty string.
 */
fun JSONObject.toCustomerTotal(): CustomerTotal {
    val parser = Parser(ParserData(JsonDsl(), this))
    val levelItems = ArrayList<LevelItem>()
    // Each run of this block adds one LevelItem built from count, level, score and text, passed in
    // that order.
    parser.get("level_item") {
        levelItems.add(
            LevelItem(
                get<Int>("count") ?: 0,
                get<Int>("level") ?: 0,
                get<Int>("score") ?: 0,
                get<String>("text") ?: ""
            )
        )
    }

    // Arguments are positional: total, maximum, customer_count, then the collected level items.
    return CustomerTotal(parser.get<Int>("total") ?: 0, parser.get<Int>("maximum") ?: 0, parser.get<Int>("customer_count") ?: 0,
        levelItems)
}

fun CustomerTotal?.toIdeaProperty(ideaId: String) : IdeaProperty {
    // The label comes from the customer string resource, and the other text arguments are all
    // customer_total.
    val property = IdeaProperty("customer_total", stringRes(R.string.customer),"customer_total", "customer_total", PropertyType.NATIVE_CUSTOM.value, "customer_total", ideaId)
    // The total key holds maximum and the score key holds total; on a null receiver both keys map
    // to null.
    property.value = JSONObject(
        mapOf(
            "total" to this?.maximum,
            "score" to this?.total)
    ).toPropertyValue()
    return property
}
