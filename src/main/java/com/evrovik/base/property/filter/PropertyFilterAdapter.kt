/*
 * Contract between the filter screen and the code that owns a filter. It supplies generators for
 * the value editor and for the read-only content of a condition, and a transformer that turns
 * content meta into a view. It also receives the edited conditions and logic, and loads the
 * properties that can be filtered on. A condition row calls createContentGenerator and passes the
 * generated meta to createContentMetaTransformer.
 */
package com.evrovik.base.property.filter

import android.view.ViewGroup
import com.evrovik.base.R
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.DefaultPropertyItemContentMetaTransformer
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.property.PropertyComponentGenerator
import com.evrovik.base.property.PropertyItemContent
import com.evrovik.base.property.PropertyItemContentMeta
import com.evrovik.base.property.PropertyItemContentMetaTransformer
import com.evrovik.base.property.PropertyItemTagsContentMeta
import com.evrovik.base.property.PropertyItemUsersContentMeta
import com.evrovik.base.property.VirtualTag
import com.evrovik.base.tools.colorRes

interface PropertyFilterAdapter {
    fun createNewValueGetterGenerator(property: Property, operation: Operation, parent: ViewGroup)
            : PropertyComponentGenerator<NewValueGetter<*>>

    fun createContentGenerator(property: Property, operation: Operation)
            : PropertyComponentGenerator<PropertyItemContentMeta>

    /**
     * The default transformer keeps DefaultPropertyItemContentMetaTransformer for every kind
     * except users. Users are shown as tag content, one VirtualTag per user, labelled with the
     * user's displayName and coloured text_base.
     */
    fun createContentMetaTransformer(): PropertyItemContentMetaTransformer {
        return object : DefaultPropertyItemContentMetaTransformer() {
            override fun createUsersContent(meta: PropertyItemUsersContentMeta): PropertyItemContent? {
                return createTagsContent(PropertyItemTagsContentMeta(meta.users.map {
                    VirtualTag(it.displayName, colorRes(R.color.text_base))
                }, false))
            }
        }
    }

    /**
     * Null conditions ask for the default conditions back.
     */
    fun callback(conditions: List<Condition>?, logic: ConditionLogic)

    /**
     * Suspending, so it has to be called from a coroutine.
     */
    suspend fun getProperties(): List<Property>
}
