/*
 * Checks that the web view initializer seeds WebViewPool. A view handed back through removeWebView
 * should come out of the pool again as the same instance, with JavaScript turned off once more.
 */
package com.evrovik.webview

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebViewPoolTest {

    @Test
    fun initializerSeedsPoolAndReturnedViewGetsItsSettingsBack() {
        WebViewInitializer().create(ApplicationProvider.getApplicationContext<Application>())
        val first = WebViewPool.webView
        assertFalse(first.settings.javaScriptEnabled)
        // Changing a setting here lets the second read show that the setting was reset.
        first.settings.javaScriptEnabled = true
        WebViewPool.removeWebView(first)
        // The returned view is pooled again, with the settings it had when it was made.
        val again = WebViewPool.webView
        assertSame(first, again)
        assertEquals(false, again.settings.javaScriptEnabled)
    }
}
