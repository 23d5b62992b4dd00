/*
 * Supplies the home screen's pending notifications as LiveData and gets its RecyclerViewViewModel
 * behaviour by delegation. The delegate is found by reflection when the view model is built. The
 * first matching companion function is called with only the companion instance, so it must take no
 * further arguments. If no function matches, construction throws.
 */
package com.evrovik.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.model.AppRepository
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import org.json.JSONObject

// Delegates to the instance returned by the @Default-annotated function of RecyclerViewViewModel's companion
class PendingNotificationViewModel : ViewModel(), RecyclerViewViewModel by (
    RecyclerViewViewModel::class.companionObject?.functions?.firstOrNull { function ->
        function.annotations.any { it.annotationClass == Default::class } &&
            function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
    }?.let { it.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel }
        ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    ) {

    // The liveData block runs in authScope's context once an observer makes it active, and it
    // emits one list. Later observers receive that same list.
    val pendingNotifications: LiveData<List<JSONObject>> = liveData(authScope.coroutineContext) {
        emit(AppRepository.getHomePendingNotifications())
    }

}
