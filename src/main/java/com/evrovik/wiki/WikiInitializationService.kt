/*
 * A service with no binding that, when it is created, runs the common initializer and then sets up
 * the wiki WebView pool with this service as context.
 */
package com.evrovik.wiki

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.evrovik.base.text.rich.wiki.WikiWebViewPool
import com.elnonia.common.ElnoniaInitializer

class WikiInitializationService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        ElnoniaInitializer().create(applicationContext)
        WikiWebViewPool.init(this)
    }
}
