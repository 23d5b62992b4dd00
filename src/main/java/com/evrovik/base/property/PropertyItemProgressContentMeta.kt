/*
 * Holds the integer progress for a progress-style property item, with no logic.
 */
package com.evrovik.base.property

class PropertyItemProgressContentMeta(val progress: Int) : PropertyItemContentMeta
