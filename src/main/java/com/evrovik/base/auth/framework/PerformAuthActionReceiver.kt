/*
 * Passes only broadcasts carrying the perform-auth action to a subclass, which can then read the
 * attached reason enum through getPerformAuthReason.
 */
package com.evrovik.base.auth.framework

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evrovik.base.tools.loge

abstract class PerformAuthActionReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        loge("PerformAuthActionReceiver onReceive")
        if (intent?.action == PERFORM_AUTH_ACTION) {
            onPerformAuth(context, intent)
        }
    }

    abstract fun onPerformAuth(
        context: Context?,
        intent: Intent
    )

    fun getPerformAuthReason(intent: Intent): PerformAuthActionReason {
        // The cast throws if the extra is absent or not a PerformAuthActionReason.
        return intent.getSerializableExtra(PERFORM_AUTH_ACTION_REASON) as PerformAuthActionReason
    }
}
