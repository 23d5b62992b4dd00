/*
 * Holds a pair of no-argument callbacks, compared by value as a data class.
 */
package com.evrovik.base.text.rich

internal data class IconHandler(val onUnchecked: () -> Unit, val onChecked: () -> Unit)
