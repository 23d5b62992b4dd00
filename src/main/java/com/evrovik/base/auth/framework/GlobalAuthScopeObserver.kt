/*
 * Destroys the held renewable AuthScope when the observed auth record really changes, then stops
 * observing.
 */
package com.evrovik.base.auth.framework

import com.elnonia.common.kotlin.Renewable

class GlobalAuthScopeObserver(
    private val renewable: Renewable<AuthScope>
) : CurrentAuthRecordObserver {
    override fun onChanged(oldValue: AuthRecord?, newValue: AuthRecord?) {
        // The equality check skips notifications that carry an equal record, so the scope stays
        // alive.
        if (newValue != oldValue) {
            // data changed, destroy authScope
            renewable.destroy()
            currentAuthRecordObservable.remove(this)
        }
    }
}
