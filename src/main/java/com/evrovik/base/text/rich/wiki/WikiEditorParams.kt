/*
 * These are the launch arguments for the wiki editor. Unless an id is given, each instance gets a
 * new random UUID string.
 */
package com.evrovik.base.text.rich.wiki

import java.util.UUID

data class WikiEditorParams(
    val pageId: String,
    val id: String = UUID.randomUUID().toString()
)
