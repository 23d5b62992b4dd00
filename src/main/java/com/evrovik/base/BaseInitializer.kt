/*
 * Serves as an androidx.startup initializer whose only job is to declare five other initializers
 * as dependencies, so App Startup runs them first. Its create step does no work of its own.
 */
package com.evrovik.base

import android.content.Context

import androidx.startup.Initializer

import com.evrovik.base.auth.framework.AuthFrameworkInitializer
import com.evrovik.base.emoji.EmojiZipInitializer
import com.evrovik.base.flutter.FlutterInitializer
import com.evrovik.base.webview.WebViewInitializer
import com.elnonia.common.ElnoniaInitializer

class BaseInitializer: Initializer<BaseInitializer> {

    override fun create(context: Context): BaseInitializer {
        // Returns itself, since the component has no object of its own to build.
        return this
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // Each class listed here must be an Initializer known to App Startup, or resolution of
        // this initializer fails.
        return mutableListOf(
            ElnoniaInitializer::class.java,
            AuthFrameworkInitializer::class.java,
            WebViewInitializer::class.java,
            EmojiZipInitializer::class.java,
            FlutterInitializer::class.java
        )
    }
}
