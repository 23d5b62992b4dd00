package com.evrovik.agile.detail.page

import android.net.Uri
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import java.io.File

/** A file is uploaded as an attachment of the work item, listed, and deleted again. */
@RunWith(RobolectricTestRunner::class)
class WorkItemAttachmentTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own server, which
     * tearDown stops.
     */
    private val server = StandInServer()
    /**
     * The seeded work item whose id the server stores as model_id on its attachment records.
     */
    private val item = "5f0e00000000000000000001"

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun anAttachmentIsUploadedListedAndDeleted() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val detail = WorkItemDetailViewModel(item)
        detail.transitionEnd.value = true
        awaitValue(detail.workItemWithProps)
        val attachments = AttachmentPagerViewModel(detail)
        val file = File.createTempFile("notes", ".txt").apply { writeText("launch notes") }

        attachments.addAttachment(Uri.fromFile(file))
        // The predicate skips the list's empty emissions and waits for one that holds the upload.
        val listed = awaitValue(attachments.fileWithRecordList) { it.isNotEmpty() }
        assertEquals(1, listed.size)
        // Exactly one attachment record at the server points at this work item, so the upload was
        // not sent twice.
        assertEquals(1, server.seedArray("attachments").count { it.asJsonObject.get("model_id").asString == item })

        attachments.deleteAttachment(listed.single().file)
        // Polls at most 9000 times with a 10 ms sleep, about 90 seconds. Each pass reads the seed
        // inside server.read and idles the main looper so posted callbacks run. It returns once no
        // record names the item; after the last pass the test fails.
        repeat(9000) {
            if (server.read { server.seedArray("attachments").none { it.asJsonObject.get("model_id").asString == item } }) return
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("the attachment was not deleted")
    }
}
