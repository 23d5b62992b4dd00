/*
 * Turns workload properties into display content for property items: select-style lists become
 * tags, and progress and one number key become text. Other number keys go to the base generator.
 * Each override calls parsedValue, which parses property.value into the type it needs. It yields
 * null when the value is missing or parses to another type, and that null passes through unchanged
 * as no content.
 */
package com.evrovik.workload.property

import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.PropertyItemContentGenerator
import com.evrovik.base.property.PropertyItemContentMeta
import com.evrovik.base.property.PropertyItemTagsContentMeta
import com.evrovik.base.property.PropertyItemTextContentMeta
import com.evrovik.base.property.VirtualTag
import com.evrovik.base.tools.colorRes
import com.evrovik.base.widgets.Select
import com.evrovik.workload.R

class WorkloadPropertyItemContentGenerator(property: Property) :
    PropertyItemContentGenerator(property) {

    // Parses the raw property value, stores it as the parsed value and returns it when it has the expected type.
    private inline fun <reified T : Any> parsedValue(): T? {
        val value = property.value ?: return null
        // The parse result is stored before the type check, so property.parsedValue can hold a
        // value of a different type from the one returned.
        val parsed = property.parseValue(value, T::class)
        property.parsedValue = parsed
        return parsed as? T
    }

    override fun multiSelect(): PropertyItemContentMeta? {
        return when (property.rawKey) {
            "project_id" -> {
                parsedValue<List<BroadObject>>()?.map {
                    VirtualTag(it.text, colorRes(R.color.text_base))
                }?.let {
                    PropertyItemTagsContentMeta(it, false)
                }
            }
            else -> parsedValue<List<Select>>()?.map {
                VirtualTag(it.name, colorRes(R.color.text_base))
            }?.let {
                PropertyItemTagsContentMeta(it, false)
            }
        }
    }

    override fun kanban(): PropertyItemContentMeta? {
        return parsedValue<List<Select>>()?.map {
            VirtualTag(it.name, colorRes(R.color.text_base))
        }?.let {
            PropertyItemTagsContentMeta(it, false)
        }
    }

    override fun number(): PropertyItemContentMeta? {
        // Only this key is shown as a bare number, for example a parsed 2.5 becomes "2.5"; all
        // other keys keep the base behaviour.
        return if (property.rawKey == "man_hour_per_dimension_entity") {
            parsedValue<Number>()?.let {
                PropertyItemTextContentMeta(it.toString())
            }
        } else {
            super.number()
        }
    }

    override fun progress(): PropertyItemContentMeta? {
        // The number is printed as given with a percent sign, so 40 shows as "40%" and 0.4 as
        // "0.4%", with no scaling.
        return parsedValue<Number>()?.let {
            PropertyItemTextContentMeta("${it}%")
        }
    }
}
