package com.evrovik

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.data.availableApplicationsDataStore
import com.evrovik.model.AppRepository
import com.evrovik.model.TabConfigFlow
import com.evrovik.model.data.DEFAULT_TABS
import com.evrovik.model.data.FullTab
import com.evrovik.model.database.appRoom
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.combine
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * The main shell's state, shared by the activity's fragments: the team's tabs, the selected tab
 * and the unread notification count.
 */
class MainViewModel : ViewModel() {

    /**
     * The stored tab config (the defaults while none is stored), pinned tabs first, less the tabs
     * of applications the team does not have. A pinned tab has tab.isVisible set.
     */
    val fullTabs: LiveData<Set<FullTab>> = liveData(authScope.coroutineContext) {
        val tabs = appRoom.await().tabDao.getFullTabs { DEFAULT_TABS }
        val availableApplications = TabConfigFlow(
            Elnonia.applicationContext.availableApplicationsDataStore.data,
            DEFAULT_TABS.map { it.tab.application }
        ).asLiveData(authScope.coroutineContext)
        emitSource(combine<LinkedHashSet<FullTab>, List<Int>?, Set<FullTab>>(tabs, availableApplications) { set, applications ->
            set ?: return@combine
            // Until the team's applications are known, every stored tab is shown.
            postValue(LinkedHashSet(set.filter { applications == null || applications.contains(it.tab.application) }))
        })
    }

    val selectedBottomItemId = MutableLiveData<Int>()

    val unreadNotificationNumber = MutableLiveData<Int>()

    // A notification pushed through the socket changes the unread count.
    private val socketNotificationObserver = Observer<JSONArray> { updateUnread() }

    init {
        WebSocket.notifications.observeForever(socketNotificationObserver)
    }

    fun updateUnread() {
        authScope.launch {
            unreadNotificationNumber.postValue(AppRepository.getUnreadNumber())
        }
    }

    override fun onCleared() {
        super.onCleared()
        WebSocket.notifications.removeObserver(socketNotificationObserver)
    }
}
