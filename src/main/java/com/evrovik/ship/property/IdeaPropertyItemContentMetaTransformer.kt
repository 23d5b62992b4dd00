/*
 * Maps the score/total metadata produced by the content generator to a concrete row class, chosen
 * by the raw key. All other meta types are delegated to the parent transformer.
 */
package com.evrovik.ship.property

import com.evrovik.base.property.PropertyItemContent
import com.evrovik.base.property.PropertyItemContentMeta

class IdeaPropertyItemContentMetaTransformer() : ShipPropertyItemContentMetaTransformer() {
    override fun transform(meta: PropertyItemContentMeta): PropertyItemContent? {
        return when (meta) {
            is IdeaScorePropertyContentMeta -> {
                // A score meta with an unrecognized raw key yields null here rather than being
                // passed to the parent.
                when (meta.rawKey) {
                    "customer_total" -> {
                        IdeaCustomerTotalPropertyItemContent(score = meta.score, total = meta.total)
                    }
                    "ticket_count" -> {
                        IdeaTicketCountPropertyItemContent(score = meta.score, total = meta.total)
                    }
                    "competitors" -> {
                        IdeaCompetitorsPropertyItemContent(score = meta.score, total = meta.total)
                    }
                    else -> null
                }
            }
            else -> super.transform(meta)
        }
    }
}
