/*
 * Opens a PageDetailFragment and, through ShareAction, its SharePageFragment. Each UI step is then
 * checked against the page's JSON on the server: the share link, the is_shared flag, the password
 * from the switch, a renewed password and a picked expiry date. seedPage and setting read the
 * server's page again on each call, so every assertion sees the latest stored value.
 */
package com.evrovik.wiki.page

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.evrovik.R
import com.evrovik.workload.model.signInAtStandIn
import com.google.android.material.datepicker.MaterialDatePicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.wikiPages

/** The reader's share slide turns the page's public link on and shows it; the password switch gets one,
 * renew gives a new one, and a picked expiry date is kept. */
@RunWith(RobolectricTestRunner::class)
class SharePageTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Polls up to 9000 times, idling the main looper first and sleeping 10 ms after each null,
     * then throws "timed out".
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Reads the text of the TextView with the given id under this view.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun shareSlideOpensTheLinkThePasswordIsSetAndRenewedAndAnExpiryDateIsKept() {
        val baseUrl = server.start("stubs/server/seed.json")
        signInAtStandIn(baseUrl)
        val pageId = "5f0e00000000000000000002"
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val reader = PageDetailFragment().apply { arguments = PageDetailFragmentArgs(pageId, "5f0d00000000000000000001").toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, reader).commitNow()
        val page = ViewModelProvider(reader)[PageDetailViewModel::class.java]
        // The wait needs a non-null isShared, and the page starts out not shared.
        assertEquals(false, waitFor { page.isShared.value })
        // The page is looked up by _id in the server's live page list on every call, so later
        // changes are seen.
        fun seedPage() = server.wikiPages().first { it.get("_id").asString == pageId }
        fun setting() = seedPage().getAsJsonObject("shared_setting")

        // The page's "share" action (its more-menu row).
        ShareAction(reader)()
        val share = waitFor { reader.childFragmentManager.fragments.filterIsInstance<SharePageFragment>().singleOrNull()?.view }
        // For a baseUrl B the link reads Bwiki/shared/5f0e00000000000000000002; ifEmpty { null }
        // keeps polling while the field is blank.
        assertEquals("${baseUrl}wiki/shared/$pageId", waitFor { share.findViewById<TextView>(R.id.txt_copy_link).text.toString().ifEmpty { null } })
        // Opening the slide has already set is_shared to 1 on the server by the time the link is
        // shown.
        assertEquals(1, seedPage().get("is_shared").asInt)
        // The view model's isShared becomes true as well; the wait requires the value true, not
        // just a non-null one.
        waitFor { page.isShared.value?.takeIf { it } }

        // The password switch makes the server create a password, which the slide then shows.
        share.findViewById<TextView>(R.id.switch_password).performClick()
        val password = waitFor { share.findViewById<TextView>(R.id.access_password).text.toString().ifEmpty { null } }
        // The shown password is the server's shared_setting.pwd.
        assertEquals(seedPage().getAsJsonObject("shared_setting").get("pwd").asString, password)

        // Renew: the slide shows the server's new password.
        share.findViewById<View>(R.id.sync_password).performClick()
        // The wait ends only when the shown text differs from the first password, so renewing must
        // change it.
        val renewed = waitFor { share.text(R.id.access_password).takeIf { it != password } }
        assertEquals(setting().get("pwd").asString, renewed)

        // The date button opens the date picker; the day confirmed is stored and shown.
        share.findViewById<View>(R.id.choose_date).performClick()
        // The date picker is added to the activity's fragment manager, not to reader's child
        // manager.
        val picker = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().singleOrNull()?.view }
        // Confirming without choosing a day keeps the picker's default selection.
        picker.findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        // The wait ends once the server stores a non-empty expired_status string.
        val day = waitFor { setting().get("expired_status")?.asString?.ifEmpty { null } }
        // The slide's effective date shows exactly the stored string.
        assertEquals(day, share.text(R.id.effective_date))
    }
}
