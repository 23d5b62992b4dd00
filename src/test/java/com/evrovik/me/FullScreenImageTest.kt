/*
 * Signs the test user in, opens the full-screen image screen and chooses the gallery from its
 * change menu. It then answers the two activities the screen starts, the pick and then the crop,
 * with the same temporary file through Robolectric's shadow activity. It passes once the server's
 * user record names the last stored file's id plus ".png" as the avatar.
 */
package com.evrovik.me

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.evrovik.R
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import com.evrovik.start.StartTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class FullScreenImageTest : StartTestBase() {

    @Test
    fun aPickedAndCroppedPictureBecomesTheAvatar() {
        anonymousUrlObservable.value = url
        val (main, auth) = driver.firstStartToSignIn()
        driver.signIn(auth, "alice", "alice-pass")
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }

        // Opened as the drawer's avatar opens it.
        driver.navController(main, R.id.content).navigate(R.id.fullScreenImageFragment)
        driver.idle()
        driver.tap(main, R.id.full_screen_image_change)
        val gallery = main.getString(R.string.choose_from_gallery)
        // The menu item is matched by its text, the choose_from_gallery string, anywhere under the
        // window's decor view.
        driver.waitFor("the camera-or-gallery menu") { driver.findText(main.window.decorView, gallery) != null }
        driver.findText(main.window.decorView, gallery)!!.performClick()
        driver.idle()

        // The gallery gives a picture, the cropper gives it back cropped.
        val picture = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Each call takes the next activity started for a result. Here that is the pick; the crop
        // is only started after the pick's result is handled.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Answering RESULT_OK with the file's URI as data is what leads the screen to start the
        // cropper below.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        driver.idle()
        val crop = shadowOf(main).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        driver.idle()

        // The upload's stored file names the new avatar.
        val user = server.user("5f0a00000000000000000001")!!
        // Polls until the upload has replaced default.png in the server's user record.
        driver.waitFor("the new avatar") { user.get("avatar").asString != "default.png" }
        // The newest entry in the seed's files array is taken as the uploaded file.
        val file = server.seed.getAsJsonArray("files").last().asJsonObject
        assertEquals(file.get("_id").asString + ".png", user.get("avatar").asString)
    }
}
