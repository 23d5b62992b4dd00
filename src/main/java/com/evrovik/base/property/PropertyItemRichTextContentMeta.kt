/*
 * Carries the key, raw content and data mode for a rich-text property item, with no logic.
 */
package com.evrovik.base.property

import com.evrovik.base.text.rich.theia.DataMode

class PropertyItemRichTextContentMeta(val key: Any, val content: Any, val dataMode: DataMode) :
    PropertyItemContentMeta
