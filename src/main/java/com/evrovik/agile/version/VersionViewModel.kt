/*
 * Exposes one version, read from the local database on the auth scope's context, as LiveData that
 * emits null when no row has the id. When cleared, it removes the shared entry kept under that id.
 */
package com.evrovik.agile.version

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.tools.removeSharedViewModel

class VersionViewModel(val versionId: String) : ViewModel() {
    val version: LiveData<Version?> = liveData(authScope.coroutineContext) {
        val version = agileRoom.await().versionDao().getVersionById(versionId)
        emit(version)
    }

    override fun onCleared() {
        super.onCleared()
        removeSharedViewModel(versionId)
    }
}
