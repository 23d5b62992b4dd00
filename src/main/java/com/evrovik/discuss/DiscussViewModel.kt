/*
 * Supplies the two tabs of the discussion screen and registers a loader for the global permissions
 * with AppDataInitializer.
 */
package com.evrovik.discuss

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.components.presentation.Component
import com.evrovik.base.components.presentation.PresentationScaffoldViewModel
import com.evrovik.base.lifecycle.AppDataInitializer
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.tools.stringRes

class DiscussViewModel : PresentationScaffoldViewModel("main_discuss") {

    /**
     * Property initializers and init blocks run in declaration order, so this lookup happens
     * before the registration below under the same key.
     */
    private val permissions = AppDataInitializer.getData<String>("globalPermissions")

    override val components: LiveData<List<Component>> =
        liveData {
            val components = listOf(
                Component("main_discuss", stringRes(R.string.component_discuss)),
                Component("main_topics", stringRes(R.string.component_topics))
            )

            emit(components)
        }

    init {
        AppDataInitializer.register("globalPermissions", authScope) {
            // Any failure is logged and turned into null, so an error in the permission request
            // never escapes the loader.
            try {
                BaseRepository.getGlobalPermissions()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

}
