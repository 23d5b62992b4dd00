/*
 * Loads the version's name from the Room database on the IO dispatcher and exposes it as LiveData
 * for the activity's toolbar title.
 */
package com.evrovik.agile.version

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.evrovik.agile.model.database.agileRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VersionSharedViewModel(val versionId: String) : ViewModel() {

    val versionTitle: LiveData<String> =
        liveData {
            withContext(Dispatchers.IO) {
                agileRoom.await()
                    .versionDao()
                    .getVersionById(versionId)
                    ?.let { version -> emit(version.name ?: "") }
            }
        }
}
