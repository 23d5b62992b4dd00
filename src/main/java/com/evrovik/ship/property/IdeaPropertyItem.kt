/*
 * Builds property rows for the Idea model by handing Idea-specific strategy objects to the shared
 * ship builders. The list builder receives a new-value getter, a meta transformer and a content
 * generator, so Idea keys like ratings and score pairs render specially. The form builder receives
 * only the new-value getter and a forwarding setter.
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
 * Fixes the model to Model.IDEA. It uses the recycler view's context for the content generator,
 * and the same property feeds both the getter and the generator.
 */
fun ideaPropertyItem(
    productId: String,
    property: Property,
    recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner,
    layoutType: PropertyLayoutType
): PropertyItemDefinition {
    return shipPropertyItem(
        productId = productId,
        model = Model.IDEA,
        property = property,
        recyclerView = recyclerView,
        lifecycleOwner = lifecycleOwner,
        layoutType = layoutType,
        newValueGetterGenerator = IdeaPropertyNewValueGetterGenerator(
            productId,
            property,
            recyclerView
        ),
        contentMetaTransformer = IdeaPropertyItemContentMetaTransformer(),
        contentGenerator = IdeaPropertyItemContentGenerator(
            recyclerView.context,
            property
        )
    )
}

/**
 * Unlike the list variant, this passes no model, meta transformer or content generator, so form
 * rendering relies on whatever the shared form builder defaults to.
 */
fun ideaFormPropertyItem(
    productId: String,
    property: FormProperty,
    recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner,
    titleIcon: Int,
    titleHint: String,
    setNewValue: (rawKey: String, newValue: JSONObject?, value: Any?) -> Unit
) : PropertyItemDefinition {
    return shipFormPropertyItem(
        productId = productId,
        property = property,
        recyclerView = recyclerView,
        lifecycleOwner = lifecycleOwner,
        titleIcon = titleIcon,
        titleHint = titleHint,
        newValueGetterGenerator = IdeaPropertyNewValueGetterGenerator(
            productId,
            property,
            recyclerView
        ),
        setNewValue = { rawKey, newValue, value ->
            setNewValue(rawKey, newValue, value)
        }
    )
}
