/*
 * Room entity for a ticket property, stored per property key and owning item, that adds
 * ticket-specific parsing of JSON values. jsonToValue first asks the superclass and only falls
 * back to its own branch when that returns null. The fallback picks a parser by property type and,
 * for selects, by rawKey. copy builds a fresh instance with another type and hands the rest over
 * through copyVariablesIntoNew.
 */
package com.evrovik.ship.model.data

import androidx.room.Entity

import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.toFile
import com.evrovik.base.model.data.toPropertyDate
import com.evrovik.base.model.data.toTag
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.toSelect
import org.json.JSONObject
import kotlin.reflect.KClass

/**
 * The composite key lets one property key repeat across items; the listed value-related fields are
 * excluded from the table.
 */
@Entity(
    tableName = "ticket_property", primaryKeys = ["key", "foreignItemId"],
    ignoredColumns = ["_valueString", "value", "_value", "parsedValue"]
)
class TicketProperty(
    key: String,
    name: String,
    propertyKey: String,
    rawKey: String,
    type: Int,
    id: String = "",
    foreignItemId: String
) : ShipProperty(key, name, propertyKey, rawKey, type, id, foreignItemId) {

    /**
     * The JVM name avoids a signature clash with the three-argument expect this extension forwards
     * to.
     */
    @JvmName("expectAs")
    private fun KClass<*>?.expect(correctClass: KClass<*>, block: () -> Any?) = expect(this, correctClass, block)

    override fun jsonToValue(jsonObject: JSONObject, expectedClass: KClass<*>?): Any? {
        return super.jsonToValue(jsonObject, expectedClass) ?: when {
            type == PropertyType.TAGS.value -> expectedClass.expect(Tag::class) { jsonObject.toTag() }
            // A select whose rawKey is "company_id" becomes a Company and "channel_id" becomes a
            // Channel; any other select uses optionStyle.
            type == PropertyType.SELECT.value -> when (rawKey) {
                "company_id" -> expectedClass.expect(Company::class) { jsonObject.toCompany() }
                "channel_id" -> expectedClass.expect(Channel::class) { jsonObject.toChannel() }
                else -> expectedClass.expect(Select::class) { jsonObject.toSelect(optionStyle) }
            }
            type == PropertyType.FILE.value -> expectedClass.expect(File::class) { jsonObject.toFile() }
            type == PropertyType.DATE.value -> expectedClass.expect(PropertyDate::class) { jsonObject.toPropertyDate() }
            else -> null
        }
    }

    /**
     * The given type replaces this property's type; the other constructor fields are taken
     * unchanged.
     */
    override fun copy(type: Int): Property {
        val property: Property = TicketProperty(
            key,
            name,
            propertyKey,
            rawKey,
            type,
            id,
            foreignItemId,
        )
        copyVariablesIntoNew(property)
        return property
    }
}
