/*
 * Holds the settings of a selection: the current choices, optional flags and item sources, and a
 * callback that receives the chosen list.
 */
package com.evrovik.base.widgets

import com.evrovik.base.model.data.Property

open class SelectorAdapter<T>(
    val selected: Collection<T?>,
    val single: Boolean? = null,
    val nullable: Boolean? = null,
    val property: Property? = null,
    val conditionCollection: Collection<T>? = null,
    val requestCollection: (suspend () -> List<T>)? = null,
    val callback: (List<T>) -> Unit
) {

}
