/*
 * Builds ticket property rows for the detail screen and for the ticket form by handing the
 * ship-level item builders a ticket-specific value getter and content generator, both made from
 * the same product id, property and RecyclerView.
 */
package com.evrovik.ship.property

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.PropertyItemDefinition
import com.evrovik.base.property.PropertyLayoutType

import org.json.JSONObject

/**
 * Returns a detail row whose getter, meta transformer and content generator are created fresh on
 * every call.
 */
fun ticketPropertyItem(
    productId: String,
    property: Property,
    recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner,
    layoutType: PropertyLayoutType
): PropertyItemDefinition {
    val shipPropertyItem = shipPropertyItem(
        productId, Model.TICKET, property, recyclerView, lifecycleOwner, layoutType,
        TicketPropertyNewValueGetterGenerator(productId, property, recyclerView),
        TicketPropertyItemContentMetaTransformer(),
        TicketPropertyItemContentGenerator(recyclerView.context, property)
    )
    // The channel cannot be changed from the ticket detail
    if (property.rawKey == "channel_id") {
        // The assignment runs after construction, so it replaces whatever clickable value
        // shipPropertyItem set for this key.
        shipPropertyItem.clickable = false
    }
    return shipPropertyItem
}


fun ticketFormPropertyItem(
    productId: String,
    property: FormProperty,
    recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner,
    titleIcon: Int,
    titleHint: String,
    setNewValue: (propertyId: String, addedValue: JSONObject?, rawValue: Any?) -> Unit
): PropertyItemDefinition {
    // Form rows get no meta transformer, and the trailing lambda passes its three arguments
    // unchanged to the caller's setNewValue.
    return shipFormPropertyItem(
        productId, property, recyclerView, lifecycleOwner, titleIcon, titleHint,
        TicketPropertyNewValueGetterGenerator(productId, property, recyclerView),
        TicketPropertyItemContentGenerator(recyclerView.context, property)
    ) { rawKey: String, addedValue: JSONObject?, rawValue: Any? ->
        setNewValue(rawKey, addedValue, rawValue)
    }
}
