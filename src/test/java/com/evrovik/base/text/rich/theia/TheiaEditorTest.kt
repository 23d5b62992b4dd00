/*
 * Drives the rich text editor screens under Robolectric, installing Elnonia with the application
 * context before any activity is built. The first test launches the editor activity and finds the
 * editor fragment inside its navigation host. It then checks that loading content and the
 * toolbar's actions reach the web view as javascript: URLs. The other two tests check two things:
 * that a callback registered by id in a global map survives recreation, and that text passed to
 * the page's JavaScript interface still reaches the registered callback after Done has finished
 * and destroyed the activity.
 */
package com.evrovik.base.text.rich.theia

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.elnonia.common.Elnonia
import com.evrovik.base.R
import com.evrovik.base.text.TheiaActivity
import com.evrovik.base.text.TheiaCallback
import com.evrovik.base.text.TheiaFragment
import com.evrovik.base.text.theiaCallbacks
import com.evrovik.base.text.rich.TheiaToolBarFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class TheiaEditorTest {

    @Test
    fun editorOpensInItsWebViewAndToolbarActionsReachItThroughTheBridge() {
        Elnonia.install(ApplicationProvider.getApplicationContext())
        val intent = Intent(ApplicationProvider.getApplicationContext(), TheiaEditorActivity::class.java)
            .putExtras(TheiaEditorActivity.newBundle("<p>hello</p>", "editor1", true, DataMode.HTML))
        // setup() runs create, start and resume; idling one second lets queued navigation and page
        // loading run before any fragment is looked up.
        val activity = Robolectric.buildActivity(TheiaEditorActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // single() fails the test if the nav host holds no editor fragment or more than one.
        val editor = (activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<TheiaEditorFragment>().single()
        // The web view is reached through the editor input, so this checks that the same view was
        // placed inside web_view_container.
        val webView = editor.findRichTextEditorInput().view as TheiaWebView
        assertEquals(editor.requireView().findViewById<View>(R.id.web_view_container), webView.parent)
        // The editor page is asked to show the given content.
        assertEquals(true, shadowOf(webView).lastLoadedUrl?.startsWith("javascript: __TO_THEIA_MOBILE__('reset_config'"))

        // The toolbar sits two levels down: in the editor's only child fragment, whose own manager
        // holds it with its class name as tag.
        val toolbar = editor.childFragmentManager.fragments.single()
            .childFragmentManager.findFragmentByTag(TheiaToolBarFragment::class.java.name) as TheiaToolBarFragment
        // Each action loads a javascript: URL, which the shadow records as lastLoadedUrl, so each
        // assertion sees only the latest command.
        toolbar.binding.bold.performClick()
        assertEquals("javascript: __TO_THEIA_MOBILE__('toggle_mark', 'bold')", shadowOf(webView).lastLoadedUrl)
        // Alignment and headings go through the editor input to the same bridge.
        toolbar.editorInput.setAlign("center")
        assertEquals("javascript: __TO_THEIA_MOBILE__('set_align', 'center')", shadowOf(webView).lastLoadedUrl)
        // The level is passed bare and the bridge call carries it prefixed, so "2" becomes
        // 'heading-2'.
        toolbar.editorInput.setHeading("2")
        assertEquals("javascript: __TO_THEIA_MOBILE__('set_heading', 'heading-2')", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun editorKeepsItsCallbackWhenRotated() {
        Elnonia.install(ApplicationProvider.getApplicationContext())
        var closed = false
        val callback = object : TheiaEditorCallback {
            override fun callback(content: String) {}
            override fun close() { closed = true }
        }
        // Registered under the same id that goes into the bundle, before the activity exists.
        theiaEditorCallbacks["editor2"] = callback
        val intent = Intent(ApplicationProvider.getApplicationContext(), TheiaEditorActivity::class.java)
            .putExtras(TheiaEditorActivity.newBundle("<p>hello</p>", "editor2", true, DataMode.HTML))
        // recreate() destroys the activity and builds a new one as a configuration change does;
        // that destroy must not call close.
        Robolectric.buildActivity(TheiaEditorActivity::class.java, intent).setup().recreate()
        // Done after the rotation still reaches the caller.
        assertEquals(callback, theiaEditorCallbacks["editor2"])
        assertEquals(false, closed)
    }

    @Test
    fun doneHandsTheEditedTextBackBeforeTheEditorCloses() {
        Elnonia.install(ApplicationProvider.getApplicationContext())
        var delivered: String? = null
        val id = UUID.randomUUID()
        // TheiaActivity looks its callback up by UUID in theiaCallbacks, not by a string id as the
        // editor activity does.
        theiaCallbacks[id] = object : TheiaCallback {
            override fun callback(content: String) { delivered = content }
            override fun close() {}
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), TheiaActivity::class.java)
            .putExtras(TheiaActivity.newBundle("<p>hello</p>", id, true))
        val controller = Robolectric.buildActivity(TheiaActivity::class.java, intent).setup()
        val view = controller.get().supportFragmentManager.fragments.filterIsInstance<TheiaFragment>().single().requireView()
        // Fires the toolbar's Done item as a tap would.
        view.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        // A finishing activity is destroyed before the page answers with its content.
        if (controller.get().isFinishing) controller.pause().stop().destroy()
        (shadowOf(view.findViewById<WebView>(R.id.web_view)).getJavascriptInterface("android") as TheiaFragment.JsBridge)
            .setContent("<p>edited</p>")
        // Delivery is expected through the main looper, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("<p>edited</p>", delivered)
        assertEquals(true, controller.get().isFinishing)
    }
}
