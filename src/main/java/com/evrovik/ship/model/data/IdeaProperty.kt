/*
 * Idea property stored in the idea_property table, adding idea value types to ShipProperty's JSON
 * decoding and rebuilding itself with a new type in copy.
 */
package com.evrovik.ship.model.data

import androidx.room.Entity

import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.RangeDate
import com.evrovik.base.model.data.toPropertyDate
import com.evrovik.base.model.data.toRangeDate
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.toSelect

import kotlin.reflect.KClass

import org.json.JSONObject

/**
 * The listed value fields are not stored as columns, and each row is keyed by key plus
 * foreignItemId.
 */
@Entity(
    tableName = "idea_property", primaryKeys = ["key", "foreignItemId"],
    ignoredColumns = ["_valueString", "value", "_value", "parsedValue"]
)
class IdeaProperty(
    key: String,
    name: String,
    propertyKey: String,
    rawKey:String,
    type: Int,
    id:String="",
    foreignItemId: String,
): ShipProperty(key,name,propertyKey,rawKey,type,id,foreignItemId) {

    override fun jsonToValue(jsonObject:JSONObject,expectedClass: KClass<*>?):Any? {
        // A non-null result from the parent always wins, and only a null from super reaches the
        // type switch, where unknown types give null.
        return super.jsonToValue(jsonObject,expectedClass) ?: when (type) {
            PropertyType.DATE_RANGE.value -> expect(expectedClass, RangeDate::class) {
                jsonObject.toRangeDate()
            }
            // A SELECT whose rawKey is suite_id decodes as a Suite through toSuite, and every
            // other SELECT becomes a Select styled with optionStyle.
            PropertyType.SELECT.value -> if(rawKey=="suite_id"){
                expect(expectedClass, Suite::class) {
                    jsonObject.toSuite()
                }
            }else{
                expect(expectedClass, Select::class) {
                    jsonObject.toSelect(optionStyle)
                }
            }
            PropertyType.DATE.value -> expect(expectedClass, PropertyDate::class) {
                jsonObject.toPropertyDate()
            }
            else -> null
        }
    }

    override fun copy(type: Int): Property {
        // Every constructor argument except type is reused, then copyVariablesIntoNew is applied
        // to the new instance before returning it.
        val new = IdeaProperty(key, name, propertyKey,rawKey,type, id, foreignItemId)
        copyVariablesIntoNew(new)
        return new
    }


}
