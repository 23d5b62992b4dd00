/*
 * An App Startup initializer that only starts the initialization service, so the real setup runs
 * in that service's onCreate, and it declares no dependencies.
 */
package com.evrovik.wiki

import android.content.Context
import android.content.Intent
import androidx.startup.Initializer

class WikiInitializer : Initializer<WikiInitializer> {
    override fun create(context: Context): WikiInitializer {

        context.startService(Intent(context, WikiInitializationService::class.java))
        return this
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
