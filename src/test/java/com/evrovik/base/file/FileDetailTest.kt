/*
 * Exercises file download and preview under Robolectric, with a MockWebServer standing in for the
 * server that holds the file. Each test first calls signIn, which starts the server and makes its
 * URL the base URL of the current auth record, so that download requests reach the responses the
 * test has queued. The first test launches FileDetailActivity for a row stored in the shared Room
 * database and follows its navigation to the preview page. The other two call downloadFile and
 * cacheFile directly, and check the error callback and the progress kept in the download record.
 */
package com.evrovik.base.file

import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.evrovik.base.R
import com.evrovik.base.auth.authRecord
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.model.data.File
import com.evrovik.base.model.sharedRoom
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FileDetailTest {

    /**
     * JUnit creates a new test-class instance for each test method, so every test gets its own
     * server and port.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // Signs out, so the next test starts without this test's server in the auth caches.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        // Closed only after the auth record is deleted, so no cached record still points at this
        // server's URL.
        server.close()
    }

    @Test
    fun fileDetailDownloadsTheFileAndOffersItsPreview() {
        signIn()
        server.enqueue(MockResponse(body = "minutes of the meeting"))
        // The size of 22 in the extra JSON equals the length of the served body: "minutes of the
        // meeting" is 7+1+2+1+3+1+7 = 22 characters.
        val file = File("f1", "notes.txt", 1, 2, 1, "filetoken", "u1", 1_700_000_000, JSONObject(mapOf("ext" to "txt", "size" to 22)))
        // The bundle below carries only the id "f1", so the row is inserted before the activity
        // starts.
        runBlocking(Dispatchers.IO) { sharedRoom.await().fileDao().insertFile(file) }

        val intent = Intent(ApplicationProvider.getApplicationContext(), FileDetailActivity::class.java)
            .putExtras(FileDetailActivity.newBundle("f1"))
        // setup() drives the activity through create, start and resume, so its navigation host and
        // first page exist when the controller is read.
        val activity = Robolectric.buildActivity(FileDetailActivity::class.java, intent).setup().get()
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

        // The download page caches the file from the box server, then moves on to the preview.
        repeat(9000) {
            // Each pass advances the paused main looper by 20 ms of virtual time, then sleeps 10
            // ms of real time so the download on its background thread can make progress between
            // passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (navController.currentDestination?.id == R.id.filePreviewFragment) return@repeat
            Thread.sleep(10)
        }
        assertEquals(R.id.filePreviewFragment, navController.currentDestination?.id)
        // Only one response was queued, so the first recorded request is the download.
        val request = server.takeRequest()
        assertEquals("/file/origin-url", request.url.encodedPath)
        // The file's token travels as the "token" query parameter, not in the path.
        assertEquals("filetoken", request.url.queryParameter("token"))
        // The cached copy must hold exactly the served body.
        assertEquals("minutes of the meeting", getCacheFile(file, "undefined").readText())
        // The preview page opens the cached file in its reader.
        val preview = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.single()
        // This walk depends on the layout: the reader is the first child of content_container, and
        // its WebView is the reader's first child.
        val reader = preview.requireView().findViewById<android.view.ViewGroup>(R.id.content_container).getChildAt(0) as android.view.ViewGroup
        val webView = reader.getChildAt(0) as android.webkit.WebView
        assertEquals(android.net.Uri.fromFile(getCacheFile(file, "undefined")).toString(), shadowOf(webView).lastLoadedUrl)
    }

    /**
     * The order matters: the server must be started before server.url can be read, and the
     * framework must be started before a record is set. awaitCachedRecord then blocks until the
     * record is cached, so the requests that follow see the new base URL.
     */
    private fun signIn() {
        server.start()
        startAuthFramework()
        val record = authRecord("u1", "token1", server.url("/").toString())
        runBlocking(Dispatchers.IO) {
            setCurrentAuthRecord(record)
            awaitCachedRecord(record)
        }
    }

    @Test
    fun aFailedDownloadIsReportedToItsErrorCallback() {
        signIn()
        // A 500 response makes the download fail, and the test expects the failure on onError
        // rather than as a thrown exception.
        server.enqueue(MockResponse(code = 500))
        val file = File("f2", "broken.txt", 1, 2, 1, "brokentoken", "u1", 1_700_000_000, JSONObject(mapOf("ext" to "txt", "size" to 3)))

        // The CompletableDeferred carries the callback's Throwable back to the test thread.
        val error = CompletableDeferred<Throwable>()
        downloadFile(file, onProgress = { _, _ -> }, onError = { error.complete(it) })
        // The test fails with a timeout after 10 s if onError is never called, and with a
        // ClassCastException if the error is not a Retrofit HttpException.
        assertEquals(500, (runBlocking { withTimeout(10_000) { error.await() } } as HttpException).code())
    }

    @Test
    fun anEmptyFileIsCachedWithFullProgress() {
        signIn()
        server.enqueue(MockResponse(body = ""))
        // A size of 0 matches the empty body, so the download ends with no bytes to read.
        val file = File("f3", "empty.txt", 1, 2, 1, "emptytoken", "u1", 1_700_000_000, JSONObject(mapOf("ext" to "txt", "size" to 0)))

        cacheFile(file, onProgress = { _, _ -> }, onError = { })
        // The finished job stores its last progress, 100%, in the download record.
        runBlocking(Dispatchers.IO) {
            // getRecord returns null until the record exists, so the loop keeps polling every 20
            // ms. If progress is not exactly 100F within 10 s, withTimeout throws and the test
            // fails.
            withTimeout(10_000) { while (sharedRoom.await().downloadRecordDao().getRecord("f3")?.progress != 100F) delay(20) }
        }
    }
}
