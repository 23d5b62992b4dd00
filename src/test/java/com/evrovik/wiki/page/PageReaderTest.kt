/*
 * Opens a PageDetailFragment against the seeded server. It checks the reader's web URL and how
 * PageWebViewClient handles GET and POST requests to the server API. It then stars the page and
 * opens its participants slide. A second test pauses and resumes the host activity and checks that
 * the reader keeps the same WebView.
 */
package com.evrovik.wiki.page

import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.evrovik.R
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.workload.model.signInAtStandIn
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PageReaderTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Up to 9000 tries of idling the main looper and calling what(), 10 ms apart; a value that
     * stays null throws "timed out".
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun readerLoadsThePageStarsItAndOpensItsParticipants() {
        // The returned baseUrl is joined directly with "api/..." below, while record.baseUrl is
        // joined with a leading "/".
        val baseUrl = server.start("stubs/server/seed.json")
        signInAtStandIn(baseUrl)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val reader = PageDetailFragment().apply {
            arguments = PageDetailFragmentArgs("5f0e00000000000000000002", "5f0d00000000000000000001").toBundle()
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, reader).commitNow()

        // The web reader gets the page's mobile address on the signed-in server.
        val webView = waitFor { reader.requireView().findViewById<WebView>(R.id.page_detail_web_view) }
        // lastLoadedUrl stays null until the reader loads its page, so the wait covers that load.
        val url = waitFor { shadowOf(webView).lastLoadedUrl }
        val record = tryGetCurrentAuthRecord()!!
        // For record baseUrl B and team T the reader loads
        // B/wiki/mobile/pages/5f0e00000000000000000002?team=T.
        assertEquals("${record.baseUrl}/wiki/mobile/pages/5f0e00000000000000000002?team=${record.teamId}", url)

        // A GET to the page's own API is fetched again with the token; a POST, whose body that fetch can't carry, is left to the web view.
        val client = shadowOf(webView).webViewClient as PageWebViewClient
        // onPageStarted is called first, as a live web view would before its subresource requests,
        // and the shadowed view is cast to the smtt WebView type the client takes.
        client.onPageStarted(webView as com.tencent.smtt.sdk.WebView, url, null)
        fun request(method: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("${baseUrl}api/ladon/workspace/home/todo/count")
            override fun isForMainFrame() = false
            override fun getMethod() = method
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A GET gets a non-null response, so the client fetched it itself.
        assertNotNull(runBlocking(Dispatchers.IO) { client.shouldInterceptRequest(webView, request("GET")) })
        // A POST gets null, so the web view does the request itself.
        assertNull(runBlocking(Dispatchers.IO) { client.shouldInterceptRequest(webView, request("POST")) })

        // Favourite, from the page's loaded state.
        waitFor { ViewModelProvider(reader)[PageDetailViewModel::class.java].page.value }
        // The action is created for reader and invoked at once, after the page has loaded.
        FavoriteAction(reader)()
        // Each try calls getFavoritesPages again, so the wait passes once "Onboarding" shows up
        // among the favourite page names.
        waitFor { runBlocking(Dispatchers.IO) { WikiRepository.getFavoritesPages() }.map { it.name }.takeIf { "Onboarding" in it } }

        // The participants slide lists the page's participant.
        reader.requireView().findViewById<android.view.View>(R.id.participants_icon).performClick()
        // The slide is a child of reader, and the wait passes only when exactly one
        // PageParticipantsFragment exists.
        val participants = waitFor { reader.childFragmentManager.fragments.filterIsInstance<PageParticipantsFragment>().singleOrNull() }
        // The participants LiveData fills after loading, and its uids must equal the one seeded
        // participant.
        assertEquals(listOf("5f0a00000000000000000002"), waitFor { participants.viewModel.participants.value?.map { it.uid } })
    }

    @Test
    fun readerKeepsItsPageThroughAPauseWithoutStop() {
        val baseUrl = server.start("stubs/server/seed.json")
        signInAtStandIn(baseUrl)
        // The controller is kept so the activity lifecycle can be driven by hand below.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val reader = PageDetailFragment().apply {
            arguments = PageDetailFragmentArgs("5f0e00000000000000000004", "5f0d00000000000000000001").toBundle()
        }
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, reader).commitNow()
        val webView = waitFor { reader.requireView().findViewById<WebView>(R.id.page_detail_web_view) }

        // A dialog over the reader pauses it without stopping it; back in front, the page still shows.
        controller.pause().resume()
        // Idling runs any work posted during the pause and resume before the view is checked
        // again.
        shadowOf(Looper.getMainLooper()).idle()
        // WebView does not override equals, so this checks that the reader still holds the same
        // WebView instance.
        assertEquals(webView, reader.requireView().findViewById<WebView>(R.id.page_detail_web_view))
        // The activity is taken through pause, stop and destroy before tearDown shuts the server
        // down.
        controller.pause().stop().destroy()
    }
}
