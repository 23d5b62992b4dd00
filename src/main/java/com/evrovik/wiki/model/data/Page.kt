/*
 * Holds one wiki page record read from JSON. It serves tree code through its id and parentId
 * overrides of TreeNode. The raw integer type is kept, and pageType derives the enum from it on
 * each read.
 */
package com.evrovik.wiki.model.data

import com.evrovik.base.components.tree.TreeNode

data class Page(
    override val id: String,
    val name: String,
    override val parentId: String,
    val libraryId: String,
    val attachmentCount: Int,
    val workItemCount: Int,
    val permissions: String,
    val isShared: Int,
    val emojiIcon: String?,
    val position: Int,
    val createdAt: Long,
    val createdBy: String?,
    val updatedAt: Long,
    val updatedBy: String?,
    val isFavorite: Boolean,
    val type: Int,
    val isSystem: Boolean
) : TreeNode {
    /**
     * Maps the stored code to a PageType. Codes 1 to 4 match their constants, and any other code
     * falls back to PAGE, so type 7 reads as PAGE, the same as type 1.
     */
    val pageType: PageType
        get() = when (type) {
            PageType.PAGE.value -> PageType.PAGE
            PageType.FOLDER.value -> PageType.FOLDER
            PageType.SKETCHPAD.value -> PageType.SKETCHPAD
            PageType.TABLE.value -> PageType.TABLE
            else -> PageType.PAGE
        }
}
