/*
 * A state shown as an Optional: its text is the name and its icon is empty.
 */
package com.evrovik.base.model.data

data class State(
    override val id: String,
    val name: String,
    override val color: String,
    val type: Int,
    val selectable: Boolean
) : Optional {
    override val text: String get() = name

    override val icon: String = ""
}
