/*
 * Extends Property with form settings (required flag, layout, a mutable default value and from)
 * and turns a JSON object into a typed value chosen by the property's type code. Each branch
 * passes the caller's expected class, the branch's model class and a parser lambda to expect. Type
 * codes that match no branch give null. copy builds a FormProperty with the same form fields under
 * a new type, then hands it to copyVariablesIntoNew.
 */
package com.evrovik.base.model.data

import com.evrovik.base.widgets.toSelect
import org.json.JSONObject
import kotlin.reflect.KClass

open class FormProperty(
    key: String,
    name: String,
    propertyKey: String,
    rawKey: String,
    type: Int,
    id: String,
    foreignItemId:String,
    val isRequired: Boolean,
    val layout: Int,
    var defaultValue: Any?,
    val from: Int
) :
    Property(key, name, propertyKey, rawKey, type, id, foreignItemId) {
    /**
     * Single and multi variants share one branch and parse into the same model class. For example,
     * both SELECT and MULTI_SELECT go through toSelect with optionStyle.
     */
    override fun jsonToValue(jsonObject: JSONObject, expectedClass: KClass<*>?): Any? =
        when (type) {
            PropertyType.MEMBER.value,
            PropertyType.MEMBERS.value -> {
                expect(expectedClass, User::class) { jsonObject.toUser() }
            }
            PropertyType.PRIORITY.value,
            PropertyType.SELECT.value,
            PropertyType.MULTI_SELECT.value -> {
                expect(
                    expectedClass,
                    com.evrovik.base.widgets.Select::class
                ) { jsonObject.toSelect(optionStyle) }
            }
            PropertyType.DATE_RANGE.value -> {
                expect(expectedClass, RangeDate::class) { jsonObject.toRangeDate() }
            }
            PropertyType.STATE.value -> {
                expect(expectedClass, State::class) { jsonObject.toState() }
            }
            PropertyType.DATE.value -> {
                expect(expectedClass, PropertyDate::class) { jsonObject.toPropertyDate() }
            }
            PropertyType.TAGS.value -> {
                expect(expectedClass, Tag::class) { jsonObject.toTag() }
            }
            PropertyType.CASCADE_SELECT.value, PropertyType.CASCADE_MULTI_SELECT.value -> {
                expect(expectedClass, Cascade::class) { jsonObject.toCascade() }
            }
            else -> null
        }

    /**
     * Only type changes; every other constructor value is reused. copyVariablesIntoNew runs on the
     * finished instance.
     */
    override fun copy(type:Int): Property =
        FormProperty(key, name, propertyKey, rawKey, type, id,foreignItemId, isRequired, layout, defaultValue, from).also { copyVariablesIntoNew(it) }
}
