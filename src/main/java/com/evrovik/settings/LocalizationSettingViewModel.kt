package com.evrovik.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.tools.LocalUtils
import com.evrovik.base.tools.Localization
import com.evrovik.model.AppRepository
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Calls the @Default factory declared on RecyclerViewViewModel's companion object.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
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
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

/**
 * The language and time zone being edited start from the user's saved preferences, fetched from
 * the server; saveLocalization sends them to the server and reports the outcome on saveEvent.
 */
class LocalizationSettingViewModel : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    val localization = MutableLiveData<Localization?>()
    val saveEvent = EventLiveData<Boolean>()

    init {
        authScope.launch {
            // A failed fetch leaves the ones saved on the device.
            try {
                AppRepository.loadMe()
            } finally {
                localization.postValue(LocalUtils.getSavedLocalization(Elnonia.applicationContext))
            }
        }
    }

    fun saveLocalization() {
        val value = localization.value ?: return
        authScope.launch {
            val saved = try {
                AppRepository.setLanguageAndTimezone(value.language, value.timezone)
                true
            } catch (e: Exception) {
                false
            }
            saveEvent.update(saved)
        }
    }
}
