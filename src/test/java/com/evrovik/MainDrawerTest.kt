/*
 * Signs in at the seeded server, builds the drawer's view model over an activity's
 * MainActivityViewModel, and checks that a picked cover shows at once and that, after upload, the
 * user's cover on the server is the uploaded file's id.
 */
package com.evrovik

import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainDrawerTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aPickedCoverIsShownAtOnceUploadedAndSet() {
        val record = signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // As the drawer builds it, over the activity's view model.
        val drawer = MainDrawerViewModel(ViewModelProvider(activity)[MainActivityViewModel::class.java])
        drawer.cover.observeForever { }

        val picture = Uri.fromFile(File.createTempFile("cover", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        drawer.uploadFile(picture)
        val user = server.user(record.userId)!!
        // Polls up to 9000 times, 10 ms apart (about 90 s), running the main looper each time,
        // until the server's user has a cover.
        for (i in 0 until 9000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (user.has("cover")) break
            Thread.sleep(10)
        }
        // The cropped picture shows before the upload ends; the server's cover is the uploaded file.
        assertEquals(picture, drawer.cover.value?.first)
        // The uploaded file is expected as the last entry of the seed's files array.
        assertEquals(server.seed.getAsJsonArray("files").last().asJsonObject.get("_id").asString, user.get("cover").asString)
    }
}
