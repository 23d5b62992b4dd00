/*
 * Backs a notifications screen. It exposes push events from WebSocket and a LiveData of recent
 * notifications, which reads one cached string from a preferences data store and parses it into a
 * JSONObject. refreshData and markReadAll run repository calls on Dispatchers.IO within authScope.
 * The unread count goes to the shared MainViewModel, while the list itself is only observed
 * through the data store flow.
 */
package com.evrovik.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.authScope
import com.evrovik.MainViewModel
import com.evrovik.WebSocket
import com.evrovik.base.tools.notNull
import com.evrovik.model.AppRepository
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import org.json.JSONArray
import org.json.JSONObject

class NotificationViewModel(private val mainViewModel: MainViewModel) : ViewModel(),
    // Delegates to the companion function of RecyclerViewViewModel annotated with @Default
    RecyclerViewViewModel by RecyclerViewViewModel::class.let({ kClass ->
        kClass.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(kClass.createType())
                ) {
                    // The companion instance is passed as the receiver, so the matching function
                    // must take no other parameters. The first @Default function whose return type
                    // fits RecyclerViewViewModel wins.
                    return@let function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        /**
         * The delegate is resolved while each instance is constructed, so this exception fails
         * construction.
         */
        throw Exception("cannot find default by ${kClass.qualifiedName}")
    }) {

    val socketNotifications: EventLiveData<JSONArray> = WebSocket.notifications

    // A missing key maps to null, and the JSON step keeps it null before notNull. The cast to
    // non-null JSONObject is unchecked.
    @Suppress("UNCHECKED_CAST")
    val notifications: LiveData<JSONObject> =
        Elnonia.applicationContext.cachedRecentNotificationsDataStore.data.map { preferences ->
            preferences[cachedRecentNotificationsKey()]
        }.asLiveData(authScope.coroutineContext)
            .map { it?.let { JSONObject(it) } }.notNull() as LiveData<JSONObject>

    fun refreshData() {
        // The return value of getRecentNotifications is not used here; notifications reacts only
        // to the data store.
        authScope.launch(Dispatchers.IO) {
            AppRepository.getRecentNotifications()
        }
    }

    fun markReadAll() {
        authScope.launch(Dispatchers.IO) {
            try {
                AppRepository.markReadAll()
            } catch (e: Exception) {
                // failures are ignored; the unread count and list are refreshed regardless
            } finally {
                // postValue is needed because this runs on an IO thread, where setValue is not
                // allowed.
                mainViewModel.unreadNotificationNumber.postValue(AppRepository.getUnreadNumber())
                AppRepository.getRecentNotifications()
            }
        }
    }
}
