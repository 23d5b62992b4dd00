/*
 * Supplies a shared viewCreator for property-list rows: implementers inherit inflation of
 * item_property_list_common into the parent without attaching it, and provide the remaining
 * ItemDefinition members.
 */
package com.evrovik.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.R
import com.elnonia.ui.recyclerview.ItemDefinition

interface CommonPropListItemDefinition : ItemDefinition {

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_property_list_common, parent, false)
        }
    }
}
