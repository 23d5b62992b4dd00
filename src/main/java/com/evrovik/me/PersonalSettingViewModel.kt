/*
 * Loads the account profile and sends an updated copy back through `AppRepository`. `profile`
 * fetches the JSON once in `authScope`, and the fragment writes user edits into `requestMap`.
 * `savePersonalSetting` takes `display_name` and `gender` from the map and copies the other fields
 * from the loaded profile before saving. It then fires `saveEvent`. The `RecyclerViewViewModel`
 * members are delegated to an instance obtained by reflection.
 */
package com.evrovik.me

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.model.AppRepository
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Calls the @Default factory declared on RecyclerViewViewModel's companion object.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Scans the companion's functions and calls the first one that carries `@Default` and returns
    // a `RecyclerViewViewModel`, using the companion instance as receiver.
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or no matching function, and this fails construction of
    // the view model.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

/**
 * The delegate expression is evaluated on each construction, so every instance gets its own
 * default implementation.
 */
class PersonalSettingViewModel : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    val saveEvent = EventLiveData<Any>()
    val requestMap = mutableMapOf<String, Any?>()

    /**
     * The `liveData` block starts when an observer first becomes active and emits a single fetched
     * profile.
     */
    val profile: LiveData<JSONObject> = liveData(authScope.coroutineContext) {
        emit(AppRepository.getAccountProfile())
    }

    fun savePersonalSetting() {
        authScope.launch {
            val map = mutableMapOf<String, Any?>()
            // If the profile has not loaded yet, an empty object is parsed, so `Any` fields become
            // null and `String` fields become "".
            val parser = Parser(ParserData(JsonDsl(), profile.value ?: JSONObject()))
            map["display_name"] = requestMap["display_name"]
            map["uid"] = parser.operation.directReturn("value.uid", Any::class)
            // String fields fall back to "", while `Any` fields such as `uid` may be sent as null.
            map["short_code"] = parser.operation.directReturn("value.short_code", String::class) ?: ""
            map["name"] = parser.operation.directReturn("value.name", Any::class)
            map["job_id"] = parser.operation.directReturn("value.job_id", String::class) ?: ""
            map["job"] = parser.operation.directReturn("value.job", String::class) ?: ""
            map["gender"] = requestMap["gender"]
            map["employee_number"] = parser.operation.directReturn("value.employee_number", Any::class)
            map["department_id"] = parser.operation.directReturn("value.department_id", Any::class)
            // The department name is read from `references`, not `value`, matching where
            // `loadContent` reads it.
            map["department"] = parser.operation.directReturn("references.department.name", Any::class)

            AppRepository.setAccountProfile(map)
            // This line is reached only if `setAccountProfile` returns normally.
            saveEvent.update()
        }
    }
}
