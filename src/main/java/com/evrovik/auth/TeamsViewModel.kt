/*
 * Backs a team-choice screen. List behaviour is delegated to an object found by reflection.
 * Choosing a team logs in through AuthRepository, then signals finish or error through event
 * streams.
 */
package com.evrovik.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evrovik.auth.model.AuthRepository
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel

import kotlinx.coroutines.launch

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * Scans RecyclerViewViewModel's companion for a function annotated Default that returns a subtype
 * of it, and calls the first match with the companion instance as its only argument, so that
 * function must take no other parameters; with no companion or no match it throws.
 */
private fun findDefault(): RecyclerViewViewModel {
    val companionObject = RecyclerViewViewModel::class.companionObject
    // find function with Default annotation
    companionObject?.functions?.forEach {
        it.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class && it.returnType.isSubtypeOf(
                    RecyclerViewViewModel::class.createType()
                )
            ) {
                return it.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

class TeamsViewModel: ViewModel(),
    RecyclerViewViewModel by findDefault() {

    val itemClickEvent = EventLiveData<String>()
    val finishEvent = EventLiveData<Unit>()
    val errorEvent = EventLiveData<Exception>()

    fun handleChooseTeam(passToken: String, teamId: String) {
        viewModelScope.launch(authExceptionHandler) {
            try {
                AuthRepository.login(passToken, teamId)
                finishEvent.update()
            } catch (e: Exception) {
                errorEvent.update(e)
                // Rethrown after the error event so the failure still reaches the handler passed
                // to launch.
                throw e
            }
        }
    }
}
