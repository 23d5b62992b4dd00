package com.evrovik.agile

import android.os.Looper
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AgileSearchViewModelTest {

    private val server = StandInServer()

    @After
    fun stop() {
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    @Test
    fun findsTheTeamsWorkItemsAndProjectsByKeyword() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        runBlocking(Dispatchers.IO) { AgileRepository.updateProjects() }
        val viewModel = AgileSearchViewModel()
        // The results are watched before searching, so the stored projects are at hand.
        viewModel.results.observeForever { }
        awaitValue(runBlocking { AgileRepository.fetchProjects() }) { it.size == 2 }

        // "apo" names a project and the identifiers of its work items; the other team's stay out.
        viewModel.search("apo")
        val found = awaitValue(viewModel.results) { it.projects.isNotEmpty() && it.workItemResults.size == 4 }
        assertEquals(listOf("Apollo"), found.projects.map { it.name })
        assertEquals(setOf("APO-1", "APO-2", "APO-3", "APO-4"), found.workItemResults.map { it.first.getString("identifier") }.toSet())
        assertEquals(4, awaitValue(viewModel.count))

        // A title match brings only that work item, and no project.
        viewModel.search("window")
        val window = awaitValue(viewModel.results) { it.workItemResults.size == 1 }
        assertEquals("Launch window", window.workItemResults.single().first.getString("name"))
        assertEquals(emptyList<String>(), window.projects.map { it.name })

        // A keyword cleared before its results arrive leaves the search empty.
        viewModel.search("apo")
        val cleared = viewModel.pagingLiveData!!
        viewModel.search("")
        awaitValue(cleared) { it.size == 4 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoadingState.EMPTY, viewModel.loadingState.value)
    }
}
