/*
 * Drives a first start to the sign-in screen and checks that the agreement text has two coloured
 * spans. It then taps each link in turn, checks the navigation destination and waits until the
 * page's WebView has loaded the expected address.
 */
package com.evrovik.auth

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.webkit.WebView
import android.widget.TextView
import com.evrovik.start.StartTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TermsLinksTest : StartTestBase() {

    @Test
    fun termsAndPrivacyOpenFromTheSignInLinks() {
        val (_, auth) = driver.firstStartToSignIn()
        // Both names are coloured.
        val links = auth.findViewById<TextView>(R.id.protocol_text).text as Spanned
        assertEquals(2, links.getSpans(0, links.length, ForegroundColorSpan::class.java).size)
        driver.tapLink(auth, R.id.protocol_text, 0)
        assertEquals(R.id.protocolFragment, driver.destination(auth))
        driver.waitFor("the terms page") { shadowOf(webView(auth)).lastLoadedUrl == "https://app.example/terms" }

        // Going back up returns to the sign-in screen so the second link can be tapped, and idle
        // lets that navigation settle before the tap.
        driver.navController(auth, R.id.navHostFragment).navigateUp()
        driver.idle()
        driver.tapLink(auth, R.id.protocol_text, 1)
        assertEquals(R.id.privacyFragment, driver.destination(auth))
        driver.waitFor("the privacy page") { shadowOf(webView(auth)).lastLoadedUrl == "https://app.example/privacy" }
    }

    private fun webView(auth: AuthActivity): WebView? = findView(auth.window.decorView, WebView::class.java)
}
