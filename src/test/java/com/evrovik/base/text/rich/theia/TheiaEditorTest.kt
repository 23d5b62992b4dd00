package com.evrovik.base.text.rich.theia

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.elnonia.common.Elnonia
import com.evrovik.base.R
import com.evrovik.base.text.rich.TheiaToolBarFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TheiaEditorTest {

    @Test
    fun editorOpensInItsWebViewAndToolbarActionsReachItThroughTheBridge() {
        Elnonia.install(ApplicationProvider.getApplicationContext())
        val intent = Intent(ApplicationProvider.getApplicationContext(), TheiaEditorActivity::class.java)
            .putExtras(TheiaEditorActivity.newBundle("<p>hello</p>", "editor1", true, DataMode.HTML))
        val activity = Robolectric.buildActivity(TheiaEditorActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val editor = (activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<TheiaEditorFragment>().single()
        val webView = editor.findRichTextEditorInput().view as TheiaWebView
        assertEquals(editor.requireView().findViewById<View>(R.id.web_view_container), webView.parent)
        // The editor page is asked to show the given content.
        assertEquals(true, shadowOf(webView).lastLoadedUrl?.startsWith("javascript: __TO_THEIA_MOBILE__('reset_config'"))

        val toolbar = editor.childFragmentManager.fragments.single()
            .childFragmentManager.findFragmentByTag(TheiaToolBarFragment::class.java.name) as TheiaToolBarFragment
        toolbar.binding.bold.performClick()
        assertEquals("javascript: __TO_THEIA_MOBILE__('toggle_mark', 'bold')", shadowOf(webView).lastLoadedUrl)
        // Alignment and headings go through the editor input to the same bridge.
        toolbar.editorInput.setAlign("center")
        assertEquals("javascript: __TO_THEIA_MOBILE__('set_align', 'center')", shadowOf(webView).lastLoadedUrl)
        toolbar.editorInput.setHeading("2")
        assertEquals("javascript: __TO_THEIA_MOBILE__('set_heading', 'heading-2')", shadowOf(webView).lastLoadedUrl)
    }
}
