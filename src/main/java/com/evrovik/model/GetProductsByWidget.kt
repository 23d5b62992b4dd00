/*
 * Fetches a widget's content, builds a Product from each entry under its "value" key and publishes
 * the finished list through the supplied LiveData.
 */
package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.ship.model.data.Product
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AppServices.getProductsByWidget(dashboardId: String, widgetId: String, widgetLiveData : MutableLiveData<List<Product>>) {
    val response = getWidgetContent(dashboardId, widgetId)
    val products = ArrayList<Product>()
    // Each run of this block appends one Product, and absent fields fall back to defaults: an
    // entry lacking "color" gets "#56ABFB", and one lacking "created_at" gets 0.
    Parser(ParserData(JsonDsl(), response.data)).get("value"){
        products += Product(
            id = operation.directReturn("_id", String::class) ?: "",
            name = operation.directReturn("name", String::class) ?: "",
            namePinyin = operation.directReturn("name_pinyin", String::class) ?: "",
            permissions = operation.directReturn("permissions", String::class) ?: "",
            identifier = operation.directReturn("identifier", String::class) ?: "",
            description = operation.directReturn("description", String::class) ?: "",
            color = operation.directReturn("color", String::class) ?: "#56ABFB",
            createdAt = operation.directReturn("created_at", Long::class) ?: 0L,
            updatedAt = operation.directReturn("updated_at", Long::class) ?: 0L,
            isFavorite = operation.directReturn("is_favorite", Int::class) ?: 0
        )
    }
    // postValue hands the list to the main thread, so this can run from a coroutine on any
    // dispatcher; an empty list is still posted.
    widgetLiveData.postValue(products)
}
