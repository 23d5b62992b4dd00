package com.evrovik.auth

import android.view.View
import android.view.ViewGroup
import android.text.method.PasswordTransformationMethod
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import com.evrovik.start.StartTestBase
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A team's SSO host is `<domain>.<the sign-in server's host>`. Standing in for the wildcard DNS
 * such a server has, the JVM's proxy selector sends those hosts to the stand-in.
 */
class SsoSignInTest : StartTestBase() {

    @Test
    fun ssoServicesOfTheDomainSignInByCasAfterVendorAppsAndLdapFail() {
        standInPort = url.substringAfterLast(":").substringBefore("/").toInt()
        // A host name whose subdomains can be named (an address has none).
        anonymousUrlObservable.value = url.replace("127.0.0.1", "localhost")
        val (_, auth) = driver.firstStartToSignIn()
        driver.tap(auth, R.id.sso_login)
        assertEquals(R.id.SSOFragment, driver.destination(auth))

        // A domain no team has.
        driver.type(auth, R.id.domain, "nowhere")
        driver.tap(auth, R.id.next)
        driver.waitFor("no services") { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.has_no_sso) }
        // Nothing to choose from: no service list opens.
        driver.idle()
        assertEquals(0, serviceLists(auth.window.decorView).size)

        // WeCom, Lark and DingTalk: no app here, the app says so.
        driver.type(auth, R.id.domain, "northwind")
        listOf(2 to R.string.sso_login_failed, 3 to R.string.sso_login_failed, 4 to R.string.sso_dingtalk_version_error)
            .forEach { (index, message) ->
                ShadowToast.reset()
                tapService(auth, index)
                driver.waitFor("the vendor's answer") { ShadowToast.getTextOfLatestToast() == auth.getString(message) }
            }

        // LDAP with a wrong password.
        tapService(auth, 1)
        driver.waitFor("the LDAP screen") { driver.destination(auth) == R.id.LDAPFragment }
        driver.type(auth, R.id.account, "alice")
        driver.type(auth, R.id.password, "not-hers")
        // The password is hidden until the eye shows it.
        val password = auth.findViewById<EditText>(R.id.password)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        driver.tap(auth, R.id.password_visibility)
        assertFalse(password.transformationMethod is PasswordTransformationMethod)
        driver.tap(auth, R.id.btnLogin)
        driver.waitFor("the LDAP error") { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.sso_ldap_credentials_error) }
        assertNull(tryGetCurrentAuthRecord())

        // CAS: the team's page, its redirect carries the ticket.
        tapService(auth, 0)
        driver.waitFor("the CAS page") { driver.destination(auth) == R.id.SSORemoteFragment }
        val webView = findView(auth.window.decorView, WebView::class.java)!!
        val page = shadowOf(webView).lastLoadedUrl
        val browser = OkHttpClient.Builder().followRedirects(false).build()
        val redirect = browser.newCall(
            Request.Builder().url(page).post(FormBody.Builder().add("username", "alice").add("password", "alice-pass").build()).build()
        ).execute().use { it.header("Location")!! }
        webView.webViewClient.shouldOverrideUrlLoading(webView, redirect)
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }
        assertEquals("5f0b00000000000000000001", tryGetCurrentAuthRecord()!!.teamId)
        assertEquals("5f0a00000000000000000001", tryGetCurrentAuthRecord()!!.userId)
    }

    /** Asks the domain's services again and taps the [index]th one the service list offers. */
    private fun tapService(auth: AuthActivity, index: Int) {
        driver.tap(auth, R.id.next)
        var icons = emptyList<ImageView>()
        try {
            driver.waitFor("the services") {
                icons = serviceLists(auth.window.decorView).lastOrNull()?.let { list ->
                    (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ImageView>()
                }.orEmpty()
                icons.size == 5
            }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}: ${serviceLists(auth.window.decorView).size} lists, ${icons.size} services")
        }
        icons[index].performClick()
        driver.idle()
    }

    /** The service lists (SelectSSOFragment) showing, oldest first. */
    private fun serviceLists(root: View): List<ViewGroup> = when {
        root.id == R.id.select_sso_title -> listOf(root.parent as ViewGroup)
        root is ViewGroup -> (0 until root.childCount).flatMap { serviceLists(root.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        private var standInPort = 0
        private val defaultSelector = ProxySelector.getDefault()

        /** Set before the app builds its HTTP clients, which read the selector once. */
        @BeforeClass
        @JvmStatic
        fun sendTeamHostsToTheStandIn() = ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = listOf(
                if (uri.host.orEmpty().endsWith(".localhost")) Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", standInPort))
                else Proxy.NO_PROXY
            )
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })

        @AfterClass
        @JvmStatic
        fun restoreProxy() = ProxySelector.setDefault(defaultSelector)
    }
}
