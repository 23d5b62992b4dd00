/*
 * Empty marker type for the display metas built from property values.
 */
package com.evrovik.base.property

interface PropertyItemContentMeta {}
