/*
 * Builds the item definitions that show a ship's properties, one kind for detail views and one for
 * forms. shipPropertyItem picks a row or flow layout and hands the work to propertyItem. On the
 * result it installs a setter bound to the model, decides clickability and, for flow layouts, sets
 * isFill. shipFormPropertyItem chooses among a progress, title or generic form definition, then
 * attaches a setter that forwards edits to the caller's setNewValue callback. Default arguments
 * build ship-specific generators from the same productId, property and recyclerView, so a caller
 * can override only one.
 */
package com.evrovik.ship.property

import androidx.annotation.DrawableRes
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.property.DescriptionFormPropertyItemLayout
import com.evrovik.base.property.FlowPropertyItemLayout
import com.evrovik.base.property.FormPropertyItemLayout
import com.evrovik.base.property.NewValueGetterGenerator
import com.evrovik.base.property.ProgressPropertyItemDefinition
import com.evrovik.base.property.PropertyItemContentGenerator
import com.evrovik.base.property.PropertyItemContentMetaTransformer
import com.evrovik.base.property.PropertyItemDefinition
import com.evrovik.base.property.PropertyLayoutType
import com.evrovik.base.property.RowPropertyItemLayout
import com.evrovik.base.property.TitleFormPropertyItemDefinition
import com.evrovik.base.property.TitleFormPropertyItemLayout
import com.evrovik.base.property.formPropertyItem
import com.evrovik.base.property.propertyItem
import org.json.JSONObject

fun shipPropertyItem(
    productId: String,
    model: Model,
    property: Property,
    recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner,
    layoutType: PropertyLayoutType,
    newValueGetterGenerator: NewValueGetterGenerator = ShipPropertyNewValueGetterGenerator(
        productId,
        property,
        recyclerView
    ),
    contentMetaTransformer: PropertyItemContentMetaTransformer = ShipPropertyItemContentMetaTransformer(),
    contentGenerator: PropertyItemContentGenerator = ShipPropertyItemContentGenerator(
        recyclerView.context,
        property
    )
): PropertyItemDefinition {
    // Only ROW gets a row layout; every other PropertyLayoutType value falls through to a flow
    // layout.
    val layout = when (layoutType) {
        PropertyLayoutType.ROW -> RowPropertyItemLayout()
        else -> FlowPropertyItemLayout()
    }

    val definition = propertyItem(
        property = property,
        recyclerView = recyclerView,
        layout = layout,
        newValueGetterGenerator = newValueGetterGenerator,
        lifecycleOwner = lifecycleOwner,
        contentGenerator = contentGenerator,
        contentMetaTransformer = contentMetaTransformer
    ).apply {
        // Assigned inside apply, after propertyItem has built the definition, so edits through
        // this item go to a setter holding the model and property passed in here.
        newValueSetter = ShipPropertyNewValueSetter(model, property)

        // Audit keys are never clickable, even with permission. Other keys are clickable only when
        // permission is exactly true, so a null permission counts as false.
        clickable = when (property.rawKey) {
            "created_by", "created_at", "updated_by", "updated_at" -> false
            else -> property.permission == true
        }

        // isFill is written only for flow layouts; row layouts keep whatever value propertyItem
        // gave them. For example, a TAGS property in a flow layout gets true and a plain text
        // property gets false.
        if (layout is FlowPropertyItemLayout) {
            isFill = when (property.type) {
                PropertyType.TEXT_AREA.value,
                PropertyType.MULTI_SELECT.value,
                PropertyType.MEMBERS.value,
                PropertyType.TAGS.value,
                PropertyType.STEPS.value -> true
                else -> false
            }
        }
    }

    return definition
}

fun shipFormPropertyItem(
    productId: String,
    property: FormProperty,
    recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner,
    @DrawableRes titleIcon: Int,
    titleHint: String,
    newValueGetterGenerator: NewValueGetterGenerator = ShipPropertyNewValueGetterGenerator(
        productId,
        property,
        recyclerView
    ),
    propertyItemContentGenerator: ShipPropertyItemContentGenerator = ShipPropertyItemContentGenerator(
        recyclerView.context,
        property
    ),
    setNewValue: (String, JSONObject?, Any?) -> Unit
): PropertyItemDefinition {
    // Chosen by raw key, but only the generic branch below uses it. The progress branch builds its
    // own FormPropertyItemLayout, and the title definition takes titleIcon and titleHint directly.
    val layout = when (property.rawKey) {
        "title" -> TitleFormPropertyItemLayout(property, titleIcon, titleHint)
        "description" -> DescriptionFormPropertyItemLayout(property)
        else -> FormPropertyItemLayout(property)
    }

    // The type check comes before the key check, so a progress-typed property whose raw key is
    // "title" still gets a progress definition.
    val definition = (if (property.type == PropertyType.PROGRESS.value) {
        // This changes the caller's FormProperty itself: permission is forced to true before the
        // definition is built, and it stays true afterwards.
        property.apply { permission = true }
        ProgressPropertyItemDefinition(
            property = property,
            recyclerView = recyclerView,
            layout = FormPropertyItemLayout(property),
            lifecycleOwner = lifecycleOwner
        )
    } else if (property.rawKey == "title") {
        TitleFormPropertyItemDefinition(
            property = property,
            recyclerView = recyclerView,
            lifecycleOwner = lifecycleOwner,
            titleIcon = titleIcon,
            titleHint = titleHint
        )
    } else {
        // newValueGetterGenerator is passed as the dispatcher. The meta transformer is always a
        // fresh ShipPropertyItemContentMetaTransformer and cannot be overridden by the caller.
        formPropertyItem(
            property = property,
            recyclerView = recyclerView,
            lifecycleOwner = lifecycleOwner,
            layout = layout,
            dispatcher = newValueGetterGenerator,
            contentGenerator = propertyItemContentGenerator,
            contentMetaTransformer = ShipPropertyItemContentMetaTransformer()
        )
    }).apply { newValueSetter = ShipFormPropertyNewValueSetter(property, setNewValue) }

    // Whichever branch built it, the definition carries a ShipFormPropertyNewValueSetter wrapping
    // setNewValue, so form edits reach the caller through that callback.
    return definition
}
