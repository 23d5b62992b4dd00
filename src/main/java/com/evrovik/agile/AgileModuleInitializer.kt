/*
 * Startup initializer that does no work: create returns the instance itself, and dependencies is
 * empty, so nothing has to run first.
 */
package com.evrovik.agile

import android.content.Context
import androidx.startup.Initializer

class AgileModuleInitializer : Initializer<AgileModuleInitializer> {
    override fun create(context: Context): AgileModuleInitializer {
        return this
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
