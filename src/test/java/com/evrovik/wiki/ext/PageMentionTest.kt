/*
 * Runs the page-mention flow against a StandInServer seeded from stubs/server/seed.json. A plain
 * host fragment sits inside a NavHostFragment, and the helper is loaded for it by class name. The
 * picker is opened, a recent page is chosen, and the picked page JSON is checked. That JSON then
 * becomes an attachment row, and the row's delete is checked. The `picked` list, refilled by the
 * helper's observer, is the state that every later wait polls.
 */
package com.evrovik.wiki.ext

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.elnonia.ui.recyclerview.ItemDefinition
import com.evrovik.domain.PageMentionHelper
import com.evrovik.wiki.MentionPageSelector
import com.evrovik.wiki.MentionPageViewModel
import com.evrovik.workload.model.signInAtStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PageMentionTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Each of up to 9000 tries first runs pending main-looper work and then evaluates what(); the
     * first non-null result returns at once. Tries are 10 ms apart, so a value that never appears
     * fails after about 90 s of sleeping (9000 × 10 ms).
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
     * Flattens the fragment tree depth first, including each child manager, because the selector
     * may be added under the nav host rather than at top level.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun mentionHelperLoadedByNamePicksRecentPagesAndListsThem() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The picker opens inside the navigation host, as in the app.
        val navHost = NavHostFragment()
        // commitNow attaches the nav host synchronously, so its childFragmentManager can take a
        // transaction on the very next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).commitNow()
        val host = Fragment()
        navHost.childFragmentManager.beginTransaction().add(host, "host").commitNow()

        // Loaded by name as the attachments helper loads it.
        val helper = PageMentionHelper.obtain("com.evrovik.wiki.ext.PageMentionHelperImp", host, host)
        var picked: List<JSONObject> = emptyList()
        // The observer is tied to host's lifecycle, and each emission replaces picked wholesale;
        // the waits below depend on that.
        helper.observe(host) { picked = it }

        // The picker offers the recent pages; the one chosen comes back as page JSON.
        helper.selectPage(emptyList())
        // The selector counts as open only once its view exists, since the view model taken next
        // comes from its ViewModelStore.
        val selector = waitFor { activity.supportFragmentManager.all().filterIsInstance<MentionPageSelector>().firstOrNull()?.takeIf { it.view != null } }
        // The provider is asked for the ViewModel class key, so the cast holds only if the
        // selector's provider yields a MentionPageViewModel for that key.
        val picker = ViewModelProvider(selector)[ViewModel::class.java] as MentionPageViewModel
        picker.setExpanded(true)
        // The candidates stay empty until the expanded picker has loaded them, so the wait
        // requires a non-empty list.
        val pages = waitFor { picker.candidates.value?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("First week", "Home"), pages.map { it.name })
        // The click only marks pages[0]; confirmClickEvent on the next line is what sends the
        // selection to the helper's observer.
        picker.setItemClickEvent(pages[0])
        picker.confirmClickEvent()
        waitFor { picked.takeIf { it.isNotEmpty() } }
        // The picked JSON carries the chosen page's _id, so "First week" maps to this id in the
        // seed.
        assertEquals(listOf("5f0e00000000000000000003"), picked.map { it.getString("_id") })

        // A picked page becomes an attachment row whose delete drops the relation by page id.
        val rows = mutableListOf<ItemDefinition>()
        var deleted = ""
        // The final lambda receives whatever id the row's delete passes, and deleted records it
        // for the check below.
        helper.addPageItemDefinition(picked[0], rows, true) { deleted = it }
        (rows.single() as PageAttachmentItemDefinition).delete()
        assertEquals("5f0e00000000000000000003", deleted)

        // Removal goes through the helper, and the wait passes only when the observer is sent a
        // list with nothing left in it.
        helper.removePage("5f0e00000000000000000003")
        waitFor { picked.takeIf { it.isEmpty() } }
    }
}
