/*
 * Holds the tag list and the single flag for a tags property item, with no logic.
 */
package com.evrovik.base.property

class PropertyItemTagsContentMeta(val tags: List<VirtualTag>, val single: Boolean) :
    PropertyItemContentMeta
