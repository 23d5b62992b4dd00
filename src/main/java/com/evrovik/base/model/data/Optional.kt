/*
 * The common shape of option-like items; id is Any, so each implementer picks its type.
 */
package com.evrovik.base.model.data

interface Optional {
    val id: Any
    val text: String
    val color: String
    val icon: String
}
