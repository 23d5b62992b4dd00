/*
 * Robolectric tests of the create-idea screen, each on its own graph from shipGraph(), which
 * tearDown closes. The screen opens through navController.createIdea with a CreateIdeaAdapter, and
 * the tests then read its viewModel, the server's idea list and the local file store. The first
 * test presses create without and then with a title. The second checks that leaving the screen
 * drops the attachments stored under the form's key. The third checks that a screen restored from
 * a deep link with no registered adapter does not stay open.
 */
package com.evrovik.ship.product

import android.os.Looper
import com.evrovik.base.model.FileRepository
import com.evrovik.base.model.data.File
import com.evrovik.base.model.sharedRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.shipItems
import java.util.UUID

/** Create an idea (as the ideas list's button opens it): the required title blocks create until typed. */
@RunWith(RobolectricTestRunner::class)
class CreateIdeaTest {

    /**
     * Each test gets its own graph because JUnit builds a new instance for every test method.
     */
    private val app = shipGraph()

    @After
    fun tearDown() = app.close()

    @Test
    fun theRequiredTitleBlocksCreateThenTheIdeaIsSent() {
        with(app) {
            // Only the adapter's callback sets this flag, and the last waitFor polls it.
            var created = false
            navController.createIdea(CreateIdeaAdapter("5f1000000000000000000001", "Mobile", callback = { created = true }))
            val create = waitFor { top as? CreateIdeaFragment }
            // The assertion below builds the toast text from the title property's name, so the
            // form must have loaded that property first.
            waitFor { create.viewModel.formPropertiesMap["title"] }
            waitFor { create.viewModel.formPropertiesMap["product_id"]?.defaultValue }
            // This is the server's idea count before any press; the press without a title must
            // leave it unchanged.
            val ideas = server.shipItems("ideas").size

            // Without a title: a toast names the field and nothing is sent.
            pressCreate(create)
            // Idling the main looper runs the posted work, so the toast exists before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            // The expected text is built from the property's own name: a name of "Title" would
            // give "Title is required".
            assertEquals("${create.viewModel.formPropertiesMap.getValue("title").name} is required", ShadowToast.getTextOfLatestToast().toString())
            assertEquals(ideas, server.shipItems("ideas").size)

            typeTitle(create, create.viewModel.formPropertiesMap, "Widgets")
            pressCreate(create)
            // Only an idea titled "Widgets" counts, and it must be the only one, so a second send
            // keeps the wait going until it times out.
            waitFor { server.shipItems("ideas").filter { it.get("title")?.asString == "Widgets" }.takeIf { it.size == 1 } }
            // takeIf returns null while the flag is false, so waitFor keeps polling until the
            // callback has run.
            waitFor { created.takeIf { it } }
        }
    }

    @Test
    fun anAttachmentOfAnIdeaLeftUncreatedDoesNotStayForTheNext() {
        with(app) {
            navController.createIdea(CreateIdeaAdapter("5f1000000000000000000001", "Mobile"))
            val create = waitFor { top as? CreateIdeaFragment }
            val key = CreateIdeaFragment.CREATE_IDEA_ATTACHMENT_FOREIGN_KEY
            // As an upload stores it under the form's key.
            runBlocking(Dispatchers.IO) { FileRepository.saveFile(key, File("5f9900000000000000000001", "notes.txt", 1, 1, 1, "", "", 1700000000, null)) }
            // The view model picks up the file saved under the form's key as its single
            // attachment.
            waitFor { create.viewModel.attachments.value?.takeIf { it.size == 1 } }

            navController.navigateUp()
            settle()
            // After navigating up, nothing may remain in the file table under that key.
            assertEquals(emptyList<File>(), runBlocking(Dispatchers.IO) { sharedRoom.await().fileDao().getFiles(key) })
        }
    }

    @Test
    fun aCreateScreenRestoredWithoutItsAdapterCloses() {
        with(app) {
            // As after the process was killed: the screen comes back from its saved uuid while the
            // in-memory adapter maps are empty.
            listOf(CreateIdeaFragment.deepLink(UUID.randomUUID().toString()), CreateTicketFragment.deepLink(UUID.randomUUID().toString())).forEach {
                navController.navigate(it)
                settle()
                assertFalse(top is CreateIdeaFragment || top is CreateTicketFragment)
            }
        }
    }
}
