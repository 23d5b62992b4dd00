/*
 * Loads the wiki space linked to an agile project together with its pages, and links or unlinks a
 * space. All results go into spaceWithPages, and space and pages are mapped from it. setSpace and
 * removeSpace signal toastStart, call the repository, then reload; toastFinish fires in finally
 * whether or not the call failed.
 */
package com.evrovik.wiki.ext

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.map
import com.evrovik.base.network.ApiException
import com.evrovik.base.tools.mutable
import com.evrovik.wiki.PagesViewModel
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.Space
import com.elnonia.common.arch.livedata.EventLiveData
import kotlinx.coroutines.launch

class AgileProjectSpaceViewModel(private val projectId: String) : PagesViewModel(null) {
    /**
     * The single source for space and pages; a null first element means the project has no linked
     * space.
     */
    val spaceWithPages = MutableLiveData<Pair<Space?, List<InheritedPage>>>()
    val space = spaceWithPages.map { it.first }
    override val pages = spaceWithPages.map { it.second }.mutable()
    val toastStart = EventLiveData()
    val toastFinish = EventLiveData()

    fun refresh() {
        authScope.launch {
            doRefresh()
        }
    }

    private suspend fun doRefresh() {
        try {
            // postValue is used because the coroutine may not be on the main thread.
            spaceWithPages.postValue(WikiRepository.getAgileProjectSpace(projectId))
        } catch (e: ApiException) {
            // The project has no related space
            if (e.code == 404) {
                spaceWithPages.postValue(null to emptyList())
            }
        }
    }

    fun setSpace(spaceId: String) {
        authScope.launch {
            try {
                toastStart.update()
                WikiRepository.setAgileProjectSpace(projectId, spaceId)

                // Reloads after the change so space and pages show the new link; if the repository
                // call throws, this reload is skipped.
                doRefresh()
            } finally {
                toastFinish.update()
            }
        }
    }

    fun removeSpace() {
        authScope.launch {
            try {
                toastStart.update()
                WikiRepository.removeAgileProjectSpace(projectId)

                doRefresh()
            } finally {
                toastFinish.update()
            }
        }
    }
}
