/*
 * A selectable option with id, label, type, color and icon.
 */
package com.evrovik.base.model.data

import com.evrovik.base.property.OptionStyle

data class Option(
        override val id: String,
        override val text: String,
        val type: String,
        override val color: String,
        override val icon: String
) : Optional {
    /**
     * optionStyle is declared outside the constructor, so equals, hashCode, toString and copy
     * ignore it.
     */
    var optionStyle: OptionStyle? = null
}
