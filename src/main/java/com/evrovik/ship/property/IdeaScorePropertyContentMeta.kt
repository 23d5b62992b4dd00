/*
 * Carries a score with its total and the owning property key.
 */
package com.evrovik.ship.property

import com.evrovik.base.property.PropertyItemContentMeta

class IdeaScorePropertyContentMeta(val score:Int,val total:Int,val rawKey:String): PropertyItemContentMeta
