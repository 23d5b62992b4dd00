package com.elnonia.common

import android.app.Application
import android.content.Context
import androidx.startup.Initializer

/**
 * androidx.startup entry that installs Elnonia; the app's initializers list it as a dependency.
 */
class ElnoniaInitializer : Initializer<Elnonia> {

    override fun create(context: Context): Elnonia {
        Elnonia.install(context.applicationContext as Application)
        return Elnonia
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
