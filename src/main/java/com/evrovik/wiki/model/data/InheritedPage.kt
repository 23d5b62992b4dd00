/*
 * Wraps a Page with its child nodes to form a tree; each instance gets its own empty LinkedList of
 * children by default.
 */
package com.evrovik.wiki.model.data

import java.util.LinkedList

data class InheritedPage constructor(
    val page: Page,
    val children: MutableList<InheritedPage> = LinkedList()
)
