/*
 * Exercises ImageBrowserActivity under Robolectric. Each test launches it with ImageUriData
 * entries and a start index passed through newBundle. The images are small PNG files written to
 * the app's cache directory. The tests drive the main looper until the page's PhotoView has a
 * drawable, or until the activity's enter transition is no longer postponed. The last two tests
 * sign in against a StandInServer started from a seed file and use entries whose fourth argument
 * is true. The final test holds the /public-image-token request at a latch until the activity is
 * destroyed, and gathers uncaught exceptions through the default handler.
 */
package com.evrovik.base.image

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elnonia.common.Elnonia
import com.github.chrisbanes.photoview.PhotoView
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.signInAtStandIn
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ImageBrowserTest {

    private fun png(name: String, color: Int): Uri {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val file = File(app.cacheDir, name)
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        return Uri.fromFile(file)
    }

    @Test
    fun imageBrowserShowsTheImagesItIsGiven() {
        Elnonia.install(ApplicationProvider.getApplicationContext())
        // Each entry has an empty list and the same file Uri in both Uri positions.
        val images = listOf(png("a.png", 0xFFFF0000.toInt()), png("b.png", 0xFF0000FF.toInt()))
            .map { ImageUriData(emptyList(), it, it) }
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImageBrowserActivity::class.java)
            .putExtras(ImageBrowserActivity.newBundle(images.toTypedArray(), 1))
        val activity = Robolectric.buildActivity(ImageBrowserActivity::class.java, intent).setup().get()

        val pager = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(com.evrovik.base.R.id.view_pager)
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        // The page at the starting position loads its image into the photo view.
        var photo: PhotoView? = null
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The tag "f1" belongs to the page at start index 1, the same page the pager reports
            // as its current item.
            photo = activity.supportFragmentManager.findFragmentByTag("f1")?.view?.findViewById(com.evrovik.base.R.id.photoView)
            if (photo?.drawable != null) return@repeat
            Thread.sleep(10)
        }
        // The test fails if, after all the passes, the page has not yet loaded a drawable.
        assertNotNull(photo?.drawable)
    }

    /**
     * Returns the controller without moving it through any lifecycle step, so each test decides
     * whether to call setup() or to pause, stop and destroy. It always opens at index 0.
     */
    private fun browse(vararg images: ImageUriData) = Robolectric.buildActivity(ImageBrowserActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), ImageBrowserActivity::class.java)
            .putExtras(ImageBrowserActivity.newBundle(arrayOf(*images), 0)))

    /**
     * Reads the private framework fields mActivityTransitionState and mIsEnterPostponed through
     * reflection. If either field is missing at runtime, getDeclaredField throws and the test
     * fails.
     */
    private fun enterPostponed(activity: Activity): Boolean {
        val state = Activity::class.java.getDeclaredField("mActivityTransitionState").apply { isAccessible = true }.get(activity)
        return state.javaClass.getDeclaredField("mIsEnterPostponed").apply { isAccessible = true }.getBoolean(state)
    }

    @Test
    fun aBrowserWhoseImagesAllFailStillStartsItsEnterTransition() {
        Elnonia.install(ApplicationProvider.getApplicationContext())
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Neither missing.png nor missing-thumb.png is ever written, so the full image and its
        // thumbnail both fail to load.
        val missing = Uri.fromFile(File(app.cacheDir, "missing.png"))
        val activity = browse(ImageUriData(listOf(Uri.fromFile(File(app.cacheDir, "missing-thumb.png"))), missing, missing)).setup().get()
        // The preview and its thumbnail both fail (at once or a little later); the window still shows instead of staying postponed.
        repeat(900) {
            // The return ends the test as soon as the transition is no longer postponed. The
            // assertion after the loop runs only if it stays postponed through all 900 passes.
            if (!enterPostponed(activity)) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertFalse(enterPostponed(activity))
    }

    @Test
    fun anImageWhoseTokenCannotBeHadStillOpensTheBrowser() {
        startAuthFramework()
        val server = StandInServer()
        try {
            signInAtStandIn(server.start("stubs/server/seed.json"))
            val image = png("c.png", 0xFF00FF00.toInt())
            // The only difference from the earlier entries is the fourth argument, true.
            val activity = browse(ImageUriData(emptyList(), image, image, true)).setup().get()
            // The stand-in has no image token to give; the page still loads its image, and the
            // app goes on.
            var photo: PhotoView? = null
            repeat(900) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                photo = activity.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById(com.evrovik.base.R.id.photoView)
                // The return ends the test once the drawable appears, so the assertion below
                // checks only the case where it never does.
                if (photo?.drawable != null) return
                Thread.sleep(10)
            }
            assertNotNull(photo?.drawable)
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun closingTheBrowserWhileItsTokenIsAskedForLoadsNothingAfterwards() {
        startAuthFramework()
        val server = StandInServer()
        // A crash on the main thread reaches the default handler, which on a device ends the app.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // While the test runs, every uncaught exception is recorded in crashes instead of reaching
        // the original handler.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            signInAtStandIn(server.start("stubs/server/seed.json"))
            val asked = CountDownLatch(1)
            val gate = CountDownLatch(1)
            // Keeps the original dispatcher so that every request still gets its seeded answer;
            // the wrapper only delays the token request.
            val answer = server.server.dispatcher
            server.server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    if (request.url.encodedPath.endsWith("/public-image-token")) {
                        asked.countDown()
                        // The server thread waits here for up to 30 s. It answers through the
                        // original dispatcher once the latch opens or the wait runs out.
                        gate.await(30, TimeUnit.SECONDS)
                    }
                    return answer.dispatch(request)
                }
            }
            val image = png("d.png", 0xFF00FF00.toInt())
            val browser = browse(ImageUriData(emptyList(), image, image, true)).setup()
            // Fails the test if the page never asks for a token within 30 s.
            assertTrue(asked.await(30, TimeUnit.SECONDS))
            // The user closes the browser before the token comes; the page's late load must not
            // reach the gone page.
            browser.pause().stop().destroy()
            // The gate opens only after destroy, so the token response reaches a page whose
            // activity is already gone.
            gate.countDown()
            // Gives 100 passes of 50 ms virtual and 10 ms real time, about 5 s of looper time, for
            // any late load to run and crash.
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
            }
            // Compares with an empty list, so any crash that happened shows up in the failure
            // message.
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            // Restores the handler that was in place before the test, even if an assertion failed.
            Thread.setDefaultUncaughtExceptionHandler(handler)
            server.shutdown()
        }
    }
}
