/*
 * Gathers the signed-in user's data for the main screen: the user row from Room, that user's
 * cached config JSON from DataStore and team data, merged with an externally set Int into one
 * watermark stream. Construction registers the team data loader, starts the WebSocket and fetches
 * the user, all in authScope.
 */
package com.evrovik

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.evrovik.base.auth.framework.cachedMeKey
import com.evrovik.base.auth.framework.getCachedMeDataStore
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.lifecycle.AppDataInitializer
import com.evrovik.base.lifecycle.TeamData
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.model.data.User
import com.evrovik.base.model.getSharedRoom
import com.evrovik.base.tools.notNull
import com.evrovik.model.AppRepository
import com.elnonia.common.Elnonia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONObject

class MainActivityViewModel : ViewModel() {
    // 只尝试恢复一次目标导航页面
    var hasTryRestoreDestination = false

    /**
     * Awaits the Room database and the auth record on IO, then forwards every change to that
     * user's row.
     */
    val me: LiveData<User> = liveData(Dispatchers.IO) {
        val meDao = getSharedRoom().await().userDao()
        val authRecord = getCurrentAuthRecord()
        emitSource(meDao.getLiveUser(authRecord.userId))
    }.notNull()

    /**
     * Each new user switches to the DataStore flow keyed by that user's id.
     */
    val meConfigJson: LiveData<JSONObject?> = me.switchMap { user ->
        user.id.let { meId ->
            getCachedMeDataStore(Elnonia.applicationContext).data
                .map { preferences ->
                    try {
                        // A missing key or unparseable JSON yields null instead of an error.
                        preferences[cachedMeKey(meId)]?.let { JSONObject(it) }
                    } catch (e: Exception) {
                        null
                    }
                }
                .asLiveData(authScope.coroutineContext)
        }
    }

    val teamData = AppDataInitializer.getData<TeamData?>("teamData")
    val watermarkApplication = MutableLiveData<Int>()
    /**
     * Reposts each source's latest value, so the emitted type depends on which source changed
     * last.
     */
    val watermarkEvent = MediatorLiveData<Any?>().apply {
        addSource(meConfigJson) { postValue(it) }
        addSource(teamData) { postValue(it) }
        addSource(watermarkApplication) { postValue(it) }
    }

    init {
        // A failed team data fetch gives null, and the app config is requested in finally either
        // way.
        AppDataInitializer.register("teamData", authScope) {
            try {
                TeamDataRepository.getTeamData()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                AppRepository.getAppConfig()
            }
        }

        WebSocket.init(authScope)

        authScope.launch {
            AppRepository.getMe()
        }
    }

    override fun onCleared() {
        super.onCleared()
    }
}
