/*
 * Backs the create-work-item selector identified by uuid: it loads projects from the repository
 * while refreshing them in the background, fetches work item types on request and collects form
 * values in requestMap. createWorkItem checks that every entry is filled, then hands project_id,
 * title and type to the callback registered under uuid and fires createEvent. Clearing the view
 * model drops that callback from the shared map.
 */
package com.evrovik.agile.ext

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.R
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.tools.stringRes
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import kotlinx.coroutines.launch

class CreateWorkItemSelectorViewModel(private val uuid: String) : ViewModel() {

    val workItemTypes = MutableLiveData<List<WorkItemType>>()

    val projects: LiveData<List<Project>> = liveData(
        authScope.coroutineContext
    ) {
        val projectsRemote = AgileRepository.fetchProjects()
        emitSource(projectsRemote)
    }

    init {
        // The stored projects are filled from the server as the projects tab does.
        authScope.launch { AgileRepository.updateProjects() }
    }

    val createEvent = EventLiveData<Any?>()

    val requestMap = hashMapOf<String, Any?>()

    val ifCurrentProjectScrum = Var<Boolean>()

    fun getWorkItemTypes(projectId: String) {
        authScope.launch {
            workItemTypes.postValue(AgileRepository.getWorkItemType(projectId))
        }
    }

    fun createWorkItem() {
        requestMap.forEach {
            // Any null value, or one whose text is empty, shows a toast and returns from
            // createWorkItem itself; keys never put into the map are not checked.
            if (it.value == null || it.value.toString().isEmpty()) {
                Toast.makeText(
                    Elnonia.applicationContext,
                    stringRes(R.string.missing_required_fields),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }

        val target = createWorkItemMap[uuid]
        // A missing key becomes the text "null"; with no registered callback nothing is sent, yet
        // createEvent still fires.
        target?.submitCreate?.invoke("${requestMap["project_id"]}", "${requestMap["title"]}", requestMap["type"])

        createEvent.update()
    }

    override fun onCleared() {
        super.onCleared()
        createWorkItemMap.remove(uuid)
    }
}
