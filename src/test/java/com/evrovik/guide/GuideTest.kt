/*
 * Signs the test user in through the start screens, then opens the guide's blog list and a help
 * page with the navigation controller, as the drawer would. It checks that the article and page
 * addresses are built on the server URL stored in the "guide" preferences. It finally covers the
 * help page with another screen and pops back twice, waiting for the help WebView and then the
 * article's view to be attached to the window again.
 */
package com.evrovik.guide

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import com.evrovik.start.StartTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class GuideTest : StartTestBase() {

    @Test
    fun blogArticlesAndHelpPagesComeFromTheServerTheSettingNames() {
        anonymousUrlObservable.value = url
        val (main, auth) = driver.firstStartToSignIn()
        driver.signIn(auth, "alice", "alice-pass")
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }
        // commit() writes synchronously, so the server setting is stored before any guide screen
        // is opened below.
        main.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putString("server", url).commit()

        // Opened as the drawer's guide rows open them.
        val nav = driver.navController(main, R.id.content)
        nav.navigate(R.id.guideFragment, GuideFragmentArgs("blog").toBundle())
        val titles = {
            main.findViewById<RecyclerView>(R.id.recyclerView)?.children?.map { it.findViewById<TextView>(R.id.title).text.toString() }?.toList().orEmpty()
        }
        // The list counts only attached rows, so two titles means both articles have been bound.
        driver.waitFor("the blog's articles") { titles().size == 2 }
        assertEquals(listOf("Plan a sprint", "Write a page"), titles())

        main.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        driver.idle()
        assertEquals(R.id.articleFragment, nav.currentDestination?.id)
        assertEquals("${url}plan-a-sprint/", nav.currentBackStackEntry!!.arguments!!.getString("url"))

        // Only the path of this argument appears in the loaded URL, appended to the stored server
        // URL, as the assertion below checks; the host given here is not used.
        nav.navigate(R.id.helpFragment, HelpFragmentArgs("Help", "https://vendor.example/spaces/help/pages/guide").toBundle())
        driver.waitFor("the help page") { pageWebViews["Help"] != null }
        assertEquals("${url}spaces/help/pages/guide", shadowOf(pageWebViews["Help"]!!).lastLoadedUrl)

        // Another screen over the help page, then back to it and on to the article: both views are made again.
        nav.navigate(R.id.guideFragment, GuideFragmentArgs("blog").toBundle())
        // The "Help" entry is still in pageWebViews after its view is detached, so the wait is on
        // isAttachedToWindow. The 10 s limit gives the transitions time to finish.
        driver.waitFor("the blog over the help page", 10_000) { !pageWebViews["Help"]!!.isAttachedToWindow }
        nav.popBackStack()
        driver.waitFor("the help page again", 10_000) { pageWebViews["Help"]!!.isAttachedToWindow }
        nav.popBackStack()
        // The article's WebView is looked up again through its container, since the screen was
        // rebuilt after the pops.
        driver.waitFor("the article again", 10_000) {
            main.findViewById<ViewGroup>(R.id.web_view_container)?.getChildAt(0)?.isAttachedToWindow == true
        }
    }
}
