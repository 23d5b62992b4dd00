/*
 * App Startup initializer that creates the default Flutter engine when the app starts. It depends
 * on no other initializer.
 */
package com.evrovik.base.flutter

import android.content.Context
import androidx.startup.Initializer

class FlutterInitializer : Initializer<FlutterInitializer> {
  override fun create(context: Context): FlutterInitializer {
    FlutterEnginePool.init()
    return this
  }

  override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()
}
