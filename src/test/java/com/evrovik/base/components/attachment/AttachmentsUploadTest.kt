/*
 * Signs in to a StandInServer seeded from stubs/server/seed.json and uploads a cache file through
 * AttachmentsHelperViewModel. It then checks the resulting attachment list, the progress reported
 * for the file's URI and the stored size.
 */
package com.evrovik.base.components.attachment

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.evrovik.base.auth.signInAt
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.model.data.Model
import com.evrovik.base.network.RequestProgressListener
import com.evrovik.base.network.registerRequestProgressListener
import com.elnonia.common.Elnonia
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AttachmentsUploadTest {

    private val server = StandInServer()

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun uploadsAFileWithProgressAndListsItAsAnAttachment() {
        startAuthFramework()
        signInAt(server.start("stubs/server/seed.json"), "alice", "alice-pass")

        val file = File(Elnonia.applicationContext.cacheDir, "report.txt").apply { writeText("quarterly numbers") }
        val uri = Uri.fromFile(file)
        var progress = Triple(0L, 0L, false)
        // The listener is keyed by the URI string, and each callback overwrites progress, so it
        // holds the last reported write, total and done values.
        registerRequestProgressListener(uri.toString(), object : RequestProgressListener {
            override fun onProgress(write: Long, total: Long, done: Boolean) {
                progress = Triple(write, total, done)
            }
        })

        val viewModel = AttachmentsHelperViewModel("key", "w1", Model.WORK_ITEM, Application.AGILE, MutableLiveData(true), "group")
        // observeForever keeps content observed, so its value updates while the test reads it.
        viewModel.content.observeForever { }
        viewModel.uploading.value = true
        viewModel.addAttachment(uri)
        // Each round idles the main looper and sleeps 10 ms, giving the upload's background work
        // time to finish.
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.content.value?.attachments?.isNotEmpty() == true && viewModel.uploading.value == false) return@repeat
            Thread.sleep(10)
        }

        val attachments = viewModel.content.value!!.attachments
        assertEquals(listOf("report.txt"), attachments.map { (it as FileWithRecord).file.title })
        // The upload's progress reached the listener of its row, the whole multipart body included.
        assertTrue(progress.first > file.length())
        // uploadingUris is empty again once the upload has finished.
        assertTrue(viewModel.uploadingUris.value!!.isEmpty())
        // The stand-in stored the file with its size and the work item's attachment record.
        assertEquals(file.length(), (attachments.single() as FileWithRecord).file.addition?.optLong("size"))
    }
}
