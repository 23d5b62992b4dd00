/*
 * Callback that does nothing, for places requiring a no-argument action.
 */
package com.evrovik.base.file

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
