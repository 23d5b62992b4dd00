/*
 * Builds the display content of a ticket property. The company, channel and type keys are parsed
 * from property.value, which also sets property.parsedValue, and every other key is left to
 * ShipPropertyItemContentGenerator. When the value for company or type is missing or does not
 * parse, no content is returned.
 */
package com.evrovik.ship.property

import android.content.Context
import android.text.SpannableStringBuilder
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.MiniUserType
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.PropertyItemContentMeta
import com.evrovik.base.property.PropertyItemTextContentMeta
import com.evrovik.base.property.PropertyItemUsersContentMeta
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.iconMap
import com.evrovik.base.widgets.Select
import com.evrovik.ship.R
import com.evrovik.ship.detail.action.companyMap
import com.evrovik.ship.model.data.Channel
import com.evrovik.ship.model.data.Company

class TicketPropertyItemContentGenerator(
    private val context: Context,
    property: Property
) : ShipPropertyItemContentGenerator(context, property) {
    override fun select(): PropertyItemContentMeta? = when (property.rawKey) {
        "company_id" -> property.value?.let {
            // Parsing records the Company in property.parsedValue, and a parsed company's id is
            // also written into the shared companyMap under COMPANY_SELECTOR.
            property.parsedValue = property.parseValue(it, Company::class)
            property.parsedValue as? Company
        }?.let { company ->
            companyMap["COMPANY_SELECTOR"] = company.id
            // A company with a logo is shown as one user-style entry so that the logo appears as
            // an avatar; one without a logo is shown as text with the department icon.
            val hasLogo = company.logo.isNotEmpty()
            if (hasLogo) {
                PropertyItemUsersContentMeta(
                    listOf(MiniUser("", company.name, company.logo, MiniUserType.USER)),
                    true
                )
            } else {
                PropertyItemTextContentMeta(
                    context.iconTextSpan(company.name, iconMap["department"]?.unicode ?: "")
                )
            }
        }
        "channel_id" -> PropertyItemTextContentMeta(property.value?.let {
            // A missing or unparsable channel is shown as the internal channel type string rather
            // than left empty.
            property.parsedValue = property.parseValue(it, Channel::class)
            property.parsedValue as? Channel
        }?.name ?: R.string.channel_type_internal.stringRes())
        "type_id" -> property.value?.let {
            property.parsedValue = property.parseValue(it, Select::class)
            property.parsedValue as? Select
        }?.let {
            // The type is shown as its colored icon, a space, then its name; an icon that is not
            // in iconMap gives an empty glyph.
            PropertyItemTextContentMeta(SpannableStringBuilder().apply {
                append(context.iconSpan((iconMap[it.icon]?.unicode ?: ""), it.color.toColor()))
                append(spaceTextSpan())
                append(it.name)
            })
        }
        else -> super.select()
    }
}
