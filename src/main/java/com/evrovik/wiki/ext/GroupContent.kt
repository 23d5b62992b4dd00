/*
 * Holds a list of pages together with a single permission flag for them.
 */
package com.evrovik.wiki.ext

import com.evrovik.wiki.model.data.Page

data class GroupContent(
    val pages: List<Page>,
    val permitted: Boolean
)
