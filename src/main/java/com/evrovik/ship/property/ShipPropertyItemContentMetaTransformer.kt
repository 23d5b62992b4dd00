/*
 * Maps content metas to content objects, adding only the title form case. A
 * TitleFormPropertyItemContentMeta becomes a TitleFormPropertyItemContent carrying its title, and
 * every other meta goes to the default transformer.
 */
package com.evrovik.ship.property

import com.evrovik.base.property.DefaultPropertyItemContentMetaTransformer
import com.evrovik.base.property.PropertyItemContent
import com.evrovik.base.property.PropertyItemContentMeta
import com.evrovik.base.property.TitleFormPropertyItemContent
import com.evrovik.base.property.TitleFormPropertyItemContentMeta

open class ShipPropertyItemContentMetaTransformer : DefaultPropertyItemContentMetaTransformer() {
    override fun transform(meta: PropertyItemContentMeta): PropertyItemContent? {
        return when (meta) {
            is TitleFormPropertyItemContentMeta -> TitleFormPropertyItemContent(meta.title)
            else -> super.transform(meta)
        }
    }
}
