package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.ship.model.data.Product
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AppServices.getProductsByWidget(dashboardId: String, widgetId: String, widgetLiveData : MutableLiveData<List<Product>>) {
    val response = getWidgetContent(dashboardId, widgetId)
    val products = ArrayList<Product>()
    // Each callback under "value" appends one Product. Missing strings become empty and color
    // falls back to "#56ABFB". Timestamps and is_favorite default to 0.
    Parser(ParserData(JsonDsl(), response.data)).get("value"){
        products += Product(
            id = (operation.directReturn("_id", String::class) ?: "") as String,
            name = (operation.directReturn("name", String::class) ?: "") as String,
            namePinyin = (operation.directReturn("name_pinyin", String::class) ?: "") as String,
            permissions = (operation.directReturn("permissions", String::class) ?: "") as String,
            identifier = (operation.directReturn("identifier", String::class) ?: "") as String,
            description = (operation.directReturn("description", String::class) ?: "") as String,
            color = (operation.directReturn("color", String::class) ?: "#56ABFB") as String,
            createdAt = ((operation.directReturn("created_at", Long::class) ?: 0L) as Number).toLong(),
            updatedAt = ((operation.directReturn("updated_at", Long::class) ?: 0L) as Number).toLong(),
            isFavorite = ((operation.directReturn("is_favorite", Int::class) ?: 0) as Number).toInt()
        )
    }
    // postValue may be called off the main thread, and observers receive the list later on the
    // main thread.
    widgetLiveData.postValue(products)
}
