/*
 * Exposes the stored restore-destination strategy to the settings screen as LiveData holding an
 * enum ordinal.
 */
package com.evrovik.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.map
import com.evrovik.base.router.RestoreDestinationStrategy
import com.evrovik.base.router.getRestoreDestinationStrategy

class AdvanceSettingsViewModel : ViewModel() {
    /**
     * A null from the source flow becomes ASK's ordinal, so observers always receive a number.
     */
    val restoreDestinationStrategy = getRestoreDestinationStrategy().asLiveData(authScope.coroutineContext).map {
        it ?: RestoreDestinationStrategy.ASK.ordinal
    }
}
