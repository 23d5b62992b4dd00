package com.evrovik.base.property.filter

import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyType

/**
 * What a converted property is made for: drawing a value, or picking a new one.
 */
enum class TransformType {
    CONTENT,
    VALUE_GETTER
}

/**
 * The property as the filter handles it under this operation: a date compared with BETWEEN takes a
 * date range, and a single member matched with IN or NIN takes several members. Values are drawn
 * and picked in the same shape, so both transform types convert alike. Other properties come back
 * unchanged.
 */
internal fun Property.transformTrueTypeProperty(operation: Operation?, transformType: TransformType): Property {
    val trueType = when {
        type == PropertyType.DATE.value && operation == Operation.BETWEEN -> PropertyType.DATE_RANGE.value
        type == PropertyType.MEMBER.value && (operation == Operation.IN || operation == Operation.NIN) ->
            PropertyType.MEMBERS.value
        else -> type
    }
    return if (trueType == type) this else copy(trueType)
}

@JvmName("transformTrueTypePropertyOf")
internal fun transformTrueTypeProperty(property: Property, operation: Operation?, transformType: TransformType): Property =
    property.transformTrueTypeProperty(operation, transformType)
