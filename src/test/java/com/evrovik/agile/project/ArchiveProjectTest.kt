/*
 * Archives a project through ProjectAdvancedViewModel and checks that it drops out of the stored
 * project list both at once and after the next server refresh. @Before signs in at a fresh
 * StandInServer and @After signs out and stops it, because the auth record is shared between
 * tests.
 */
package com.evrovik.agile.project

import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ArchiveProjectTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() {
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    @Test
    fun archivingAProjectHidesItFromTheProjectList() {
        // The refresh runs before fetchProjects, so the list holds the two seeded projects when
        // the wait below starts.
        val projects = runBlocking(Dispatchers.IO) { AgileRepository.updateProjects(); AgileRepository.fetchProjects() }
        awaitValue(projects) { list -> list.map { it.name }.toSet() == setOf("Apollo", "Zeus") }

        // The advanced settings' archive, on the project page's view model.
        val advanced = ProjectAdvancedViewModel(ProjectViewModel("5f0d00000000000000000002"))
        // This id is the seeded Zeus, the one project missing afterwards.
        advanced.archiveProject()
        // The view model's event is the signal that the archive call has finished.
        awaitValue(advanced.event)

        // Gone from the cached list at once, and from the server's list on the next refresh.
        awaitValue(projects) { list -> list.map { it.name } == listOf("Apollo") }
        // The refresh reloads from the server, so the server's list must also lack Zeus.
        runBlocking(Dispatchers.IO) { AgileRepository.updateProjects() }
        assertEquals(listOf("Apollo"), awaitValue(projects).map { it.name })
    }
}
