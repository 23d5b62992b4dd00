/*
 * Opens the wiki editor with a StartWikiEditorContract intent, finds its WebView, and talks to it
 * both through the "wikiJsBridge" interface and through loaded URLs. One test goes from the
 * reader's edit action to the editor and checks its edit URL and the draft save on back. The
 * others make the editor page report a focused block and check which toolbar fragment appears and
 * how it is laid out. editorFocusedOn holds the sign-in and launch steps these focus tests share.
 */
package com.evrovik.wiki.page

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.evrovik.R
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.text.rich.theia.TheiaJsInterfaceBridge
import com.evrovik.base.text.rich.toolbars.AlertToolbarFragment
import com.evrovik.base.text.rich.toolbars.LabelToolBarFragment
import com.evrovik.base.text.rich.wiki.StartWikiEditorContract
import com.evrovik.base.text.rich.wiki.WikiEditorActivity
import com.evrovik.base.text.rich.wiki.WikiEditorParams
import com.evrovik.start.StartDriver
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PageEditorTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Polls up to 9000 times, idling the main looper before each try and sleeping 10 ms after a
     * null, then fails with "timed out".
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
     * Depth-first search of the view tree for the first WebView, checking each ViewGroup's
     * children in index order.
     */
    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Lists every fragment, nested child managers included, because the toolbar fragments may sit
     * below the editor's top level.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** Signs in, opens the editor on a page and has the editor page report [focus] as focused. */
    private fun editorFocusedOn(focus: String): WikiEditorActivity {
        // startAuthFramework comes before signInAtStandIn here, matching the first test's order.
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()
        // The contract builds the same intent the reader's edit action starts, here for page
        // "5f0e00000000000000000002".
        val intent = StartWikiEditorContract().createIntent(context, WikiEditorParams("5f0e00000000000000000002"))
        val editor = Robolectric.buildActivity(WikiEditorActivity::class.java, intent).setup().get()
        // The bridge can be fetched only after the editor's WebView is in the decor view, so the
        // wait comes first.
        val editorView = waitFor { webView(editor.window.decorView) }
        (shadowOf(editorView).getJavascriptInterface("wikiJsBridge") as TheiaJsInterfaceBridge).onEvent(
            """{"name": "on_change", "data": {"focus": $focus}}""")
        // By this point the on_change event has been delivered, and callers wait for the matching
        // toolbar themselves.
        return editor
    }

    @Test
    fun theReadersEditActionOpensTheEditorWhichSavesTheDraftOnLeaving() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val reader = PageDetailFragment().apply {
            arguments = PageDetailFragmentArgs("5f0e00000000000000000002", "5f0d00000000000000000001").toBundle()
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, reader).commitNow()
        // The edit action is clicked only after the reader's page has loaded.
        waitFor { ViewModelProvider(reader)[PageDetailViewModel::class.java].page.value }

        // The edit action starts the wiki editor for this page.
        reader.requireView().findViewById<View>(R.id.edit_view_group).performClick()
        // The editor is started for a result, so the wait reads nextStartedActivityForResult
        // rather than nextStartedActivity.
        val intent = waitFor { shadowOf(activity).nextStartedActivityForResult?.intent }
        assertEquals(WikiEditorActivity::class.java.name, intent.component?.className)

        // The editor loads the page's edit address; leaving it asks the editor page to save the draft.
        val editor = Robolectric.buildActivity(WikiEditorActivity::class.java, intent).setup().get()
        val editorView = waitFor { webView(editor.window.decorView) }
        // Sign-in has stored an auth record, which the !! requires; its baseUrl and teamId build
        // the expected URL.
        val record = tryGetCurrentAuthRecord()!!
        // For example, a baseUrl of B and team T give
        // B/wiki/mobile/pages/5f0e00000000000000000002/edit?team=T; the wait passes only on that
        // exact string.
        waitFor { shadowOf(editorView).lastLoadedUrl?.takeIf { it == "${record.baseUrl}/wiki/mobile/pages/5f0e00000000000000000002/edit?team=${record.teamId}" } }
        editor.onBackPressedDispatcher.onBackPressed()
        // Back loads a javascript: URL that calls client_to_js_bridge('save_page') in the editor
        // page, so this is the last URL loaded.
        assertEquals("javascript: client_to_js_bridge('save_page')", shadowOf(editorView).lastLoadedUrl)
        // The editor finishes on the same back press.
        assertTrue(editor.isFinishing)
    }

    @Test
    fun aFocusedLabelShowsItsTextInTheLabelToolbar() {
        // The editor page reports a focused label; the label toolbar takes its place and shows its text.
        val editor = editorFocusedOn("""{"type": "label", "data": {"color": "#ff7575", "label": "Ready"}}""")
        val label = waitFor { all(editor.supportFragmentManager).firstOrNull { it is LabelToolBarFragment && it.view != null } }
        // "Ready" is the label text sent in the focus event, and the toolbar's R.id.edit_text
        // shows it.
        assertEquals("Ready", label.requireView().findViewById<EditText>(R.id.edit_text).text.toString())
    }

    /**
     * GraphicsMode NATIVE runs this test under Robolectric's native graphics, so snap below draws
     * the editor and layout gives the heights that are compared.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFocusedAlertsToolbarSitsInTheMiddleOfTheFormatBar() {
        // The editor page reports a focused alert; its toolbar's buttons sit halfway down the bar,
        // not along its top.
        val editor = editorFocusedOn("""{"type": "alert", "data": {"type": "info"}}""")
        // The toolbar counts as shown only once its view exists, since its bar view is measured
        // below.
        val alert = waitFor { all(editor.supportFragmentManager).firstOrNull { it is AlertToolbarFragment && it.view != null } }
        // The keyboard comes up, which shows the format bar.
        ViewCompat.dispatchApplyWindowInsets(editor.window.decorView, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300))
            .setVisible(WindowInsetsCompat.Type.ime(), true).build())
        // snap runs after the ime insets (300 px at the bottom, visible) have been dispatched, so
        // the format bar is drawn with the keyboard up.
        StartDriver().snap(editor, "editor-alert-toolbar")
        val bar = alert.requireView()
        val info = bar.findViewById<View>(R.id.alert_info)
        // The bar must be taller than the button; otherwise the centre check below would pass
        // without showing anything. The message reports both heights on failure.
        assertTrue("bar ${bar.height}, button ${info.height}", bar.height > info.height)
        // The button's vertical centre must lie within 1 px of half the bar height; for a 120 px
        // bar it must lie between 59 and 61.
        assertEquals(bar.height / 2f, (info.top + info.bottom) / 2f, 1f)
    }
}
