/*
 * Bound service that returns an empty local binder; connecting to it runs the queued auth actions.
 */
package com.evrovik.base.auth.framework

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

internal class AuthServerService: Service() {
    override fun onBind(intent: Intent?): IBinder {
        return LocalBinder()
    }

    inner class LocalBinder: Binder() {
    }
}
