package com.evrovik.wiki.page

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.data
import com.evrovik.R
import com.evrovik.agile.project.ProjectGraph
import com.evrovik.base.file.FileItemDefinition
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.pageAttachments

/** The reader's files slide and its delete, the page shared as a picture, an image of the page previewed. */
@RunWith(RobolectricTestRunner::class)
class PageSlidesTest {

    private val graph = ProjectGraph(R.navigation.nav_wiki)

    @After
    fun tearDown() = graph.close()

    @Test
    fun filesSlideSnapshotAndImagePreview() = with(graph) {
        val pageId = "5f0e00000000000000000002"
        navController.navigate(R.id.pageDetailFragment, PageDetailFragmentArgs(pageId, "5f0d00000000000000000001").toBundle())
        val reader = waitFor { top as? PageDetailFragment }
        waitFor { ViewModelProvider(reader)[PageDetailViewModel::class.java].page.value }

        // The files slide lists the page's file; deleting it takes it off the page and off the list.
        AttachmentAction(reader)()
        val files = waitFor { reader.childFragmentManager.fragments.filterIsInstance<PageFilesFragment>().singleOrNull()?.view as? RecyclerView }
        val file = waitFor { files.data.filterIsInstance<FileItemDefinition>().singleOrNull() }
        assertEquals("guide.pdf", file.file.title)
        file.delete()
        waitFor { files.data.takeIf { rows -> rows.isNotEmpty() && rows.none { it is FileItemDefinition } } }
        assertEquals(0, server.pageAttachments(pageId).size())

        // "Share as picture" draws the page into a picture that the share dialog shows.
        SharePictureAction(reader)()
        val snap = waitFor { host.childFragmentManager.fragments.filterIsInstance<ShareSnapFragment>().singleOrNull()?.view }
        waitFor { views(snap).filterIsInstance<RecyclerView>().single().data.filterIsInstance<ChunkBitmapItemDefinition>().singleOrNull() }
        views(snap).filterIsInstance<TextView>().first { it.text == snap.context.getString(android.R.string.ok) }.performClick()
        val chooser = shadowOf(reader.requireActivity()).nextStartedActivity
        assertEquals("image/png", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)

        // An image tapped in the page opens the preview at that image of its group.
        val images = (1..3).joinToString(",") { """{"originUrl":"./files/image$it.png"}""" }
        reader.JsBridge().postMessage("""{"name":"preview_image","data":{"index":1,"imageGroup":[$images]}}""")
        val preview = waitFor { top as? PreviewImageFragment }
        assertEquals("2 / 3", waitFor { preview.view?.findViewById<TextView>(R.id.title)?.text?.toString() })
    }
}
