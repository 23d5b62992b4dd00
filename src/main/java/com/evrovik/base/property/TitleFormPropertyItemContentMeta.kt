/*
 * Meta holding a nullable title, passed on to the text-content base.
 */
package com.evrovik.base.property

class TitleFormPropertyItemContentMeta(title: String?) : PropertyItemTextContentMeta(
    title
) {
    val title = title
}
