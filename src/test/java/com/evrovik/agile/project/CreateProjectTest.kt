package com.evrovik.agile.project

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.evrovik.R
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.model.AppRepository
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class CreateProjectTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun theFormCreatesAScrumProjectAndAWrongIdentifierIsRefused() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        // The shell has stored the signed-in user by the time the form opens.
        runBlocking { AppRepository.getMe() }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = CreateProjectFragment()
        dialog.show(activity.supportFragmentManager, null)

        val name = waitFor { dialog.view?.findViewById<EditText>(R.id.title_edit_text) }
        val identifier = dialog.requireView().findViewById<EditText>(R.id.identifier_edit_text)
        fun create() = dialog.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0)

        name.setText("Mars")
        identifier.setText("mars")
        create()
        assertEquals(activity.getString(R.string.project_identifier_rule), ShadowToast.getTextOfLatestToast())

        identifier.setText("MARS")
        create()
        // Created at the server, stored in Room, and the form closes.
        waitFor { dialog.isAdded.takeIf { !it } }
        val projects = awaitValue(runBlocking { AgileRepository.fetchProjects() }) { list -> list.any { it.name == "Mars" } }
        // Scrum is the template checked first.
        assertEquals(TemplateType.SCRUM, projects.first { it.name == "Mars" }.templateType)
    }
}
