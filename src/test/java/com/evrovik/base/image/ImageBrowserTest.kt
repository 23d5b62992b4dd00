package com.evrovik.base.image

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elnonia.common.Elnonia
import com.github.chrisbanes.photoview.PhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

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
            photo = activity.supportFragmentManager.findFragmentByTag("f1")?.view?.findViewById(com.evrovik.base.R.id.photoView)
            if (photo?.drawable != null) return@repeat
            Thread.sleep(10)
        }
        assertNotNull(photo?.drawable)
    }

    private fun browse(vararg images: ImageUriData) = Robolectric.buildActivity(ImageBrowserActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), ImageBrowserActivity::class.java)
            .putExtras(ImageBrowserActivity.newBundle(arrayOf(*images), 0)))

    private fun enterPostponed(activity: Activity): Boolean {
        val state = Activity::class.java.getDeclaredField("mActivityTransitionState").apply { isAccessible = true }.get(activity)
        return state.javaClass.getDeclaredField("mIsEnterPostponed").apply { isAccessible = true }.getBoolean(state)
    }

    @Test
    fun aBrowserWhoseImagesAllFailStillStartsItsEnterTransition() {
        Elnonia.install(ApplicationProvider.getApplicationContext())
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val missing = Uri.fromFile(File(app.cacheDir, "missing.png"))
        val activity = browse(ImageUriData(listOf(Uri.fromFile(File(app.cacheDir, "missing-thumb.png"))), missing, missing)).setup().get()
        assertTrue(enterPostponed(activity))
        // The preview and its thumbnail both fail; the window still shows instead of staying postponed.
        repeat(900) {
            if (!enterPostponed(activity)) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertFalse(enterPostponed(activity))
    }
}
