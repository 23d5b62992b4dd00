package com.evrovik.agile.model

import com.elnonia.common.kotlin.Var
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AgileProjectsRulesTest {

    private val server = StandInServer()

    @After
    fun stop() {
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    @Test
    fun refreshCreateSearchAndIntroductionImages() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val projects = runBlocking { AgileRepository.fetchProjects() }

        // A refresh replaces the stored list: a project the server no longer has goes.
        runBlocking(Dispatchers.IO) {
            AgileRepository.updateProjects()
            val dao = agileRoom.await().projectDao()
            dao.insertProject(dao.getProjects().first().copy(id = "gone", name = "Gone"))
            AgileRepository.updateProjects()
        }
        assertEquals(listOf("Apollo", "Zeus"), awaitValue(projects) { it.size == 2 }.map { it.name })

        // A new project goes to the server and into the stored list at once.
        runBlocking(Dispatchers.IO) {
            AgileRepository.createProject(mapOf("name" to "Hermes", "identifier" to "HER", "template_type" to "scrum",
                "color" to "#56ABFB", "scope_type" to 1, "members" to listOf(mapOf("type" to 1, "id" to "u"))))
        }
        assertEquals("HER", awaitValue(projects) { it.size == 3 }.single { it.name == "Hermes" }.identifier)
        assertTrue(runBlocking(Dispatchers.IO) { AgileRepository.getProjects() }.any { it.name == "Hermes" })

        // Search finds the team's work items by keyword, with the count of all hits.
        val count = Var<Int>()
        val hits = awaitValue(AgileRepository.getSearchResult("rocket", count)) { it.isNotEmpty() }
        assertEquals(listOf("Rocket fuel check"), hits.map { it.first.getString("name") })
        assertEquals(1, count.value)

        // The template pictures come from the team's static server as SVG.
        assertEquals(320f, runBlocking(Dispatchers.IO) { AgileRepository.getScrumIntroductionImage() }.documentWidth)
    }
}
