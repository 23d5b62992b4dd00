/*
 * Builds row definitions for properties. propertyItem turns generated content meta into content
 * through the transformer, then chooses the class by property type. Progress properties get a
 * ProgressPropertyItemDefinition with a fresh row layout, so the passed layout, content and value
 * getter are not used for them. Every other type gets the base definition, which holds the
 * RecyclerView only weakly. formPropertyItem forwards to propertyItem unchanged.
 */
@file:JvmName("PropertyItemDefinitionKt")

package com.evrovik.base.property

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyType
import java.lang.ref.WeakReference

fun propertyItem(
    property: Property,
    recyclerView: RecyclerView,
    layout: PropertyItemLayout,
    newValueGetterGenerator: NewValueGetterGenerator,
    lifecycleOwner: LifecycleOwner,
    contentGenerator: PropertyItemContentGenerator = PropertyItemContentGenerator(property),
    contentMetaTransformer: PropertyItemContentMetaTransformer = DefaultPropertyItemContentMetaTransformer()
): PropertyItemDefinition {
    // A null meta leaves content null, so the row defaults to the Empty state.
    val contentMeta = contentGenerator.generate()
    val content = contentMeta?.let {
        contentMetaTransformer.transform(it)
    }
    return when (property.type) {
        // Compared with the enum's value, so property.type holds the raw value.
        PropertyType.PROGRESS.value -> {
            ProgressPropertyItemDefinition(property, recyclerView, RowPropertyItemLayout(), lifecycleOwner)
        }
        else -> {
            PropertyItemDefinition(
                property,
                WeakReference(recyclerView),
                layout,
                content,
                newValueGetterGenerator.generate(),
                lifecycleOwner
            )
        }
    }
}

fun formPropertyItem(
    property: FormProperty,
    recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner,
    layout: FormPropertyItemLayout,
    dispatcher: NewValueGetterGenerator,
    contentGenerator: PropertyItemContentGenerator = PropertyItemContentGenerator(property),
    contentMetaTransformer: PropertyItemContentMetaTransformer = DefaultPropertyItemContentMetaTransformer()
): PropertyItemDefinition {
    // The dispatcher argument becomes the value getter generator.
    return propertyItem(property, recyclerView, layout, dispatcher, lifecycleOwner, contentGenerator, contentMetaTransformer)
}
