/*
 * Bundles one attachment group's untyped items with its uploading and permitted flags.
 */
package com.evrovik.base.components.attachment

data class GroupContent(
    val attachments: List<Any>,
    val uploading: Boolean,
    val permitted: Boolean
)
