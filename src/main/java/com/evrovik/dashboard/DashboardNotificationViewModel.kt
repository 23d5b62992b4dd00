/*
 * Backs the dashboard notification list. Recycler list state is forwarded to a default
 * implementation found by reflection. Recent notifications are fetched on the IO dispatcher at
 * construction and published through LiveData. The delegate is resolved while the object is built,
 * so a missing default makes creation fail.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.lifecycle.AppDataInitializer
import com.evrovik.model.AppRepository
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import io.socket.client.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import org.json.JSONObject

class DashboardNotificationViewModel : ViewModel(), RecyclerViewViewModel {
    // Looks up the companion function annotated with @Default that supplies the default implementation
    private val delegate: RecyclerViewViewModel = run {
        // If the interface has no companion, the safe calls skip the loop and the throw below
        // runs.
        RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    // The first annotated function whose return type fits wins, and the companion
                    // instance is passed as the receiver.
                    return@run function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }

    override val states: States
        get() = delegate.states

    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened

    val socket: LiveData<Socket?> = AppDataInitializer.getData("socketIO")
    val notifications = MutableLiveData<JSONObject>()

    init {
        // Runs after the delegate and LiveData fields above are set, since initializers run in
        // declaration order.
        refreshData()
    }

    fun refreshData() {
        // 将网络请求等IO操作放到IO线程
        authScope.launch(Dispatchers.IO) {
            val data = AppRepository.getRecentNotifications()
            // postValue is needed because this runs off the main thread, and observers receive the
            // latest posted value.
            notifications.postValue(data)
        }
    }

}
