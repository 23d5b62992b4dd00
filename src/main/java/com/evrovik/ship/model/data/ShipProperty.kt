/*
 * Turns a property's JSON payload into a typed value chosen by the numeric type, and makes copies
 * of the property with a different type. jsonToValue picks a converter by comparing type against
 * PropertyType values. Each converter is handed to expect along with the caller's expectedClass
 * and the class that the converter builds.
 */
package com.evrovik.ship.model.data

import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.RangeDate
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toRangeDate
import com.evrovik.base.model.data.toState
import com.evrovik.base.model.data.toUser
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.toSelect
import org.json.JSONObject
import kotlin.reflect.KClass

open class ShipProperty(key: String, name: String, propertyKey: String, rawKey: String, type: Int, id: String, foreignItemId: String) : Property(key, name, propertyKey, rawKey, type, id, foreignItemId) {

    /**
     * MEMBER and MEMBERS both parse one User from the object, and PRIORITY and MULTI_SELECT both
     * build a Select styled by optionStyle. Any other type gives null.
     */
    override fun jsonToValue(jsonObject: JSONObject, expectedClass: KClass<*>?): Any? = when (type) {
        PropertyType.MEMBER.value -> expect(expectedClass, User::class) { jsonObject.toUser() }
        PropertyType.MEMBERS.value -> expect(expectedClass, User::class) { jsonObject.toUser() }
        PropertyType.STATE.value -> expect(expectedClass, State::class) { jsonObject.toState() }
        PropertyType.PRIORITY.value -> expect(expectedClass, Select::class) { jsonObject.toSelect(optionStyle) }
        PropertyType.DATE_RANGE.value -> expect(expectedClass, RangeDate::class) { jsonObject.toRangeDate() }
        PropertyType.MULTI_SELECT.value -> expect(expectedClass, Select::class) { jsonObject.toSelect(optionStyle) }
        else -> null
    }

    /**
     * The new instance keeps every identifying field but takes the given type.
     * copyVariablesIntoNew then carries the remaining state over, so the copy stays a
     * ShipProperty.
     */
    override fun copy(type: Int): Property {
        return ShipProperty(key, name, propertyKey, rawKey, type, id, foreignItemId).also {
            copyVariablesIntoNew(it)
        }
    }
}
