/*
 * Passes the launching intent to the shared dingAuthCallback, finishes, then clears the callback
 * so a later launch does not reuse it; any exception is only printed.
 */
package com.evrovik.ddshare

import android.app.Activity
import android.os.Bundle
import com.evrovik.auth.dingAuthCallback

class DDShareActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            dingAuthCallback?.invoke(intent)
            finish()
            dingAuthCallback = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
