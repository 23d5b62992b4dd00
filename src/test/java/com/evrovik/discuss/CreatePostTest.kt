package com.evrovik.discuss

import android.os.Looper
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.posts

@RunWith(RobolectricTestRunner::class)
class CreatePostTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aPostNeedsATitleThenLandsInItsTopic() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        // Opened from the General topic, where Alice may create posts.
        val viewModel = CreatePostViewModel("GEN")
        assertEquals("General", awaitValue(viewModel.topic) { it != null }!!.name)
        var created = false
        viewModel.createEvent.observeForever { created = true }

        // Without a title nothing is sent.
        viewModel.createPost()
        assertEquals("The title cannot be empty", ShadowToast.getTextOfLatestToast())

        viewModel.title = "Deploy checklist"
        viewModel.createPost()
        for (i in 0 until 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (created) break
            Thread.sleep(10)
        }
        assertEquals(true, created)
        // The third post of General, by Alice.
        with(server) {
            val post = posts().single { it.string("title") == "Deploy checklist" }
            assertEquals("GEN-3" to "5f0a00000000000000000001", post.string("identifier") to post.string("created_by"))
        }
    }
}
