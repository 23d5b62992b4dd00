package com.evrovik.base.widgets

import com.evrovik.base.components.tree.TreeNode
import com.evrovik.base.property.OptionStyle

open class Select(
    override val id: String, val color: String, val name: String,
    val icon: String? = null, override val parentId: String? = null
) : TreeNode {

    /**
     * Null until assigned, because it is not a constructor parameter.
     */
    var optionStyle: OptionStyle? = null

}
