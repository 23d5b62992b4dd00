/*
 * Turns a display meta into a PropertyItemContent; the result may be null.
 */
package com.evrovik.base.property

interface PropertyItemContentMetaTransformer {

    fun transform(meta: PropertyItemContentMeta): PropertyItemContent?
}
