package com.evrovik.discuss.model

import com.evrovik.discuss.model.database.discussRoom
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
class DiscussRepositoryTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun topicsLoadIntoRoomAndFollowStarring() = runBlocking(Dispatchers.IO) {
        // As the screens call it, off the main thread. The topic list: every pilot item with its referenced topic, ordered by id, kept in Room.
        val topics = DiscussRepository.getTopics()
        assertEquals(listOf("GEN" to false, "REL" to true), topics.map { it.identifier to it.isFavorite })
        val stored = discussRoom.await().topicDao().getTopics()
        assertEquals(setOf(GENERAL, RELEASE), stored.map { it.id }.toSet())
        assertEquals("General", discussRoom.await().topicDao().getTopicByIdentifier("GEN").name)

        // Starring and unstarring reach the server and the reloaded list.
        DiscussRepository.star(GENERAL)
        DiscussRepository.unStar(RELEASE)
        assertEquals(listOf("GEN" to true, "REL" to false), DiscussRepository.getTopics().map { it.identifier to it.isFavorite })

        // A topic's posts are stored each with its own properties (not the last post's for all).
        val postDao = discussRoom.await().postDao
        loadTopicPosts("GEN", postDao.getLivePostWithPropsList("GEN"), mapOf("state" to "inProgress"), 20, 0)
        assertEquals(setOf("Release notes", "Build server"),
            postDao.getPostWithPropsList("GEN").map { it.properties["title"]?.value?.optString("value") }.toSet())
    }

    private companion object {
        const val GENERAL = "5f0f00000000000000000001"
        const val RELEASE = "5f0f00000000000000000002"
    }
}
