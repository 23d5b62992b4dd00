/*
 * Exposes the dashboard list as presentations. The dashboards LiveData relays
 * AppRepository.fetchLiveDashboards under authScope, and presentations maps each dashboard to a
 * Presentation of its id and name. getDashboards starts a separate repository call in authScope.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.evrovik.base.components.presentation.ComponentViewModel
import com.evrovik.base.components.presentation.Presentation
import com.evrovik.model.AppRepository

import kotlinx.coroutines.launch

class DashboardComponentViewModel(componentId: String): ComponentViewModel(componentId){

    private val dashboards = liveData(authScope.coroutineContext) {
        emitSource(AppRepository.fetchLiveDashboards())
    }

    override val presentations: LiveData<List<Presentation>> =  dashboards.map { dashboards ->
        dashboards.map { Presentation(it.id, it.name) }
    }

    /**
     * Returns at once, without waiting for AppRepository.getDashboards, which runs in a coroutine
     * launched in authScope.
     */
    fun getDashboards() {
        authScope.launch {
            AppRepository.getDashboards()
        }
    }
}
