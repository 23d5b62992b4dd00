/*
 * Handles auth-action broadcasts by launching AuthActivity in a new task, which is needed when
 * starting from a non-activity context; a null context skips the launch.
 */
package com.evrovik.auth

import android.content.Context
import android.content.Intent
import com.evrovik.base.auth.framework.PerformAuthActionReceiver

class AuthReceiver : PerformAuthActionReceiver() {
    override fun onPerformAuth(context: Context?, intent: Intent) {
        val authIntent = Intent(context, AuthActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context?.startActivity(authIntent)
    }
}
