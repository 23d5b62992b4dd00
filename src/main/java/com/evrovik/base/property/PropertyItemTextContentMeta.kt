/*
 * An open holder of optional text and its truncation mode, END unless given. The text here may be
 * null, while PropertyItemTextContent takes non-null content.
 */
package com.evrovik.base.property

import android.text.TextUtils

open class PropertyItemTextContentMeta(val text: CharSequence?, val truncateAt: TextUtils.TruncateAt = TextUtils.TruncateAt.END) : PropertyItemContentMeta
