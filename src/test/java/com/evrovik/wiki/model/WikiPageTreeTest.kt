/*
 * Builds the page tree of one library through WikiRepository against the seeded server and checks
 * both its top-level order and one page's children. Sign-in happens in setUp, before the call.
 */
package com.evrovik.wiki.model

import com.evrovik.base.auth.framework.AuthScope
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
class WikiPageTreeTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun pageTreePutsTheHomePageFirstAndNestsChildrenInPositionOrder() = runBlocking(Dispatchers.IO) {
        // A default AuthScope() is passed, and the result is the list of top-level nodes, each
        // with its own children.
        val tree = WikiRepository.getPages("5f0d00000000000000000001", AuthScope())
        // "Home" comes first, and the other top-level pages follow in position order.
        assertEquals(listOf("Home", "Tools", "Onboarding"), tree.map { it.page.name })
        // tree[2] is "Onboarding", and its only child is "First week".
        assertEquals(listOf("First week"), tree[2].children.map { it.page.name })
    }
}
