/*
 * A startup initializer with no dependencies whose create returns itself and does nothing else.
 */
package com.evrovik.ship

import android.content.Context
import androidx.startup.Initializer

class ShipModuleInitializer : Initializer<ShipModuleInitializer> {
    override fun create(context: Context) = this

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()
}
