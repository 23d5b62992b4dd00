/*
 * Backs the account settings screen with list behaviour delegated to a default
 * RecyclerViewViewModel located by reflection. The signed-in user comes from the shared Room
 * database, looked up by the current auth record's user id. Each time that user changes,
 * meConfigJson switches to the user's entry in the cached DataStore and parses it.
 * dismissCurrentAccount raises a show-toast event, then runs the repository call in the auth scope
 * and reports the outcome through dismissResultEvent. It raises the hide-toast event in both
 * outcomes.
 */
package com.evrovik.auth.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.getAuthScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.evrovik.auth.model.AuthRepository
import com.evrovik.base.auth.framework.cachedMeKey
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.framework.getCachedMeDataStore
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.getSharedRoom
import com.evrovik.base.model.data.User
import com.evrovik.base.network.ApiException
import com.evrovik.base.tools.notNull
import com.evrovik.base.tools.removeSharedViewModel
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import org.json.JSONObject

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * and returning a [RecyclerViewViewModel], and calls it to obtain the default implementation.
 */
private fun findDefault(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // The first companion function carrying Default and returning a RecyclerViewViewModel subtype
    // is invoked, with the companion instance as its receiver.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or no matching function, so building the view model
    // fails.
    throw Exception("cannot find default by " + kClass.qualifiedName)
}

/**
 * The delegation expression runs during construction, so each instance gets the result of its own
 * findDefault call.
 */
class AccountSettingViewModel : ViewModel(), RecyclerViewViewModel by findDefault() {
    private val me =
        liveData<User>(getAuthScope().coroutineContext) {
            emitSource(getSharedRoom().await().userDao().getLiveUser(getCurrentAuthRecord().userId))
        }.notNull<User>()

    val meConfigJson: LiveData<JSONObject?> = me.switchMap { me ->
        getCachedMeDataStore(Elnonia.applicationContext).data.map {
            // A missing key gives null, and unparseable JSON is caught and also mapped to null, so
            // a bad entry does not end the flow.
            it[cachedMeKey(me.id)]?.let { json ->
                try {
                    JSONObject(json)
                } catch (e: Exception) {
                    null
                }
            }
        }.asLiveData(getAuthScope().coroutineContext)
    }

    val dismissResultEvent = EventLiveData<ApiException?>()

    val showToastEvent = EventLiveData<Any?>()

    val hideToastEvent = EventLiveData<Any?>()

    override fun onCleared() {
        super.onCleared()
        // Clears the shared view model registered for AccountSettingFragment along with this one.
        AccountSettingFragment::class.removeSharedViewModel()
    }

    fun dismissCurrentAccount() {
        showToastEvent.update()
        getAuthScope().launch {
            try {
                AuthRepository.dismissCurrentAccount()
                // Null means success, and it is posted before the local auth record is deleted.
                dismissResultEvent.update(null)
                deleteCurrentAuthRecord()
            } catch (e: ApiException) {
                // Only ApiException is reported here, and the auth record is kept in that case.
                dismissResultEvent.update(e)
            } finally {
                // Runs after success and after ApiException alike, so the toast shown at the start
                // is always hidden.
                hideToastEvent.update()
            }
        }
    }
}
