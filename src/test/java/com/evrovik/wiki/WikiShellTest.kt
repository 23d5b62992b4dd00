package com.evrovik.wiki

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.data
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.base.comment.CommentPagerFragment
import com.evrovik.base.comment.PagerTheiaCommentEditorFragment
import com.evrovik.base.comment.TheiaCommentEditorViewModel
import com.evrovik.base.file.FileDetailActivity
import com.evrovik.base.file.FileItemDefinition
import com.evrovik.base.file.getCacheFile
import com.evrovik.base.flutter.FlutterEnginePool
import com.evrovik.base.image.ImageBrowserActivity
import com.evrovik.base.text.rich.wiki.WikiEditorActivity
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.widgets.SearchBar
import com.evrovik.search.GlobalSearchFragment
import com.evrovik.start.StartDriver
import com.evrovik.wiki.page.PageDetailFragment
import com.evrovik.wiki.page.PageFilesFragment
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The wiki as a user meets it from the shell's wiki tab: a space's page, its files, comments, editor and search. */
@RunWith(RobolectricTestRunner::class)
class WikiShellTest {

    private val app = MainShell()

    @After
    fun tearDown() = app.close()

    /** The wiki tab of the shell. */
    private fun MainShell.wikiTab(): WikiFragment {
        waitFor { main.view?.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)?.findViewById<View>(R.id.tab_wiki) }.performClick()
        return waitFor { main.childFragmentManager.fragments.filterIsInstance<WikiFragment>().singleOrNull()?.takeIf { it.view != null } }
    }

    /** The wiki tab, the Handbook space, then [name] in its page tree: the reader, once it holds the page (its buttons act from then on). */
    private fun MainShell.openPage(name: String): PageDetailFragment {
        val tab = wikiTab()
        waitFor { all(tab.childFragmentManager).filterIsInstance<SpacesFragment>().firstOrNull()?.view?.let { find(it, "Handbook") } }.let {
            generateSequence(it) { v -> v.parent as? View }.first { v -> v.parent is RecyclerView }.performClick()
        }
        val space = waitFor { top as? SpaceFragment }
        waitFor { space.view?.findViewById<RecyclerView>(R.id.recycler_view)?.let { find(it, name) } }.let {
            generateSequence(it) { v -> v.parent as? View }.first { v -> v.parent is RecyclerView }.performClick()
        }
        return waitFor { all().filterIsInstance<PageDetailFragment>().firstOrNull()?.takeIf { it.view != null && it.viewModel.page.value != null } }
    }

    /** Taps the action of the reader's setting menu whose text (an icon, then a label) holds [label]. */
    private fun MainShell.menuAction(reader: PageDetailFragment, label: Int) {
        reader.requireView().findViewById<View>(R.id.page_setting).performClick()
        val menu = waitFor { all().filterIsInstance<PageExpandDialogFragment>().singleOrNull()?.view }
        (menu as android.view.ViewGroup).let { views(it) }.filterIsInstance<TextView>()
            .first { it.text.contains(activity.getString(label)) }.performClick()
    }

    private fun views(view: View): List<View> = listOf(view) + ((view as? android.view.ViewGroup)?.children?.flatMap { views(it) }?.toList().orEmpty())

    @Test
    fun aPageOpensFromItsSpaceWithItsTextAndItsFilesOpen() = with(app) {
        val reader = openPage("Tools")
        // The reader's web view is given the page's address; the server answers there with the page.
        val webView = waitFor { reader.view?.findViewById<WebView>(R.id.page_detail_web_view) }
        val url = waitFor { shadowOf(webView).lastLoadedUrl }
        val html = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body.string() }
        assertTrue(html, html.contains("<h1>Tools</h1>") && html.contains("ask for accounts on day one."))

        // The files: a text file opens in the file detail, which downloads it and previews it.
        menuAction(reader, R.string.attachment_list)
        val files = waitFor { all().filterIsInstance<PageFilesFragment>().singleOrNull()?.view as? RecyclerView }
        val rows = waitFor { files.data.filterIsInstance<FileItemDefinition>().takeIf { it.size == 2 } }
        rows.first { it.file.title == "notes.txt" }.binding!!.root.performClick()
        val detailIntent = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(FileDetailActivity::class.java.name, detailIntent.component?.className)
        // Robolectric plays no shared-element transition, so the detail starts as one opened without it.
        val detail = Robolectric.buildActivity(FileDetailActivity::class.java, detailIntent.apply { removeExtra("hasTransition") }).setup().get()
        val detailHost = detail.supportFragmentManager.findFragmentById(com.evrovik.base.R.id.navHostFragment) as NavHostFragment
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); detailHost.navController.currentDestination?.id?.takeIf { it == com.evrovik.base.R.id.filePreviewFragment } }
        val notes = rows.first { it.file.title == "notes.txt" }.file
        assertEquals("Week one: meet the team, set up the tools.\n", getCacheFile(notes, "undefined").readText())

        // An image opens in the image browser, which shows it.
        rows.first { it.file.title == "logo.png" }.binding!!.icon.performClick()
        val browserIntent = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(ImageBrowserActivity::class.java.name, browserIntent.component?.className)
        val browser = Robolectric.buildActivity(ImageBrowserActivity::class.java, browserIntent).setup().get()
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); browser.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<PhotoView>(com.evrovik.base.R.id.photoView)?.drawable }
        Unit
    }

    /** A comment sent from the page's comment sheet with a picture and a page keeps both, and leaves the bar empty. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun aCommentSentFromThePageKeepsItsPictureAndPageAndLeavesTheBarEmpty() = with(app) {
        val reader = openPage("Onboarding")
        reader.requireView().findViewById<View>(R.id.comment_icon).performClick()
        val comments = waitFor { all().filterIsInstance<CommentPagerFragment>().firstOrNull()?.takeIf { it.view != null } }
        comments.binding.sendLayout.holder.performClick()
        val sheet = waitFor { all().filterIsInstance<PagerTheiaCommentEditorFragment>().singleOrNull()?.view?.takeIf { it.isAttachedToWindow } }
        fun row(view: View, text: String) = find(view, text)?.let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.parent is RecyclerView } }
        pickFile(sheet, R.id.picture, "welcome.png", byteArrayOf(1, 2, 3))
        sheet.findViewById<View>(R.id.page).performClick()
        val pages = waitFor { all().filterIsInstance<MentionPageSelector>().singleOrNull()?.view }
        waitFor { row(pages, "First week") }.performClick()
        pages.findViewById<View>(R.id.confirm).performClick()
        waitFor { row(sheet, "First week") }
        StartDriver().snap(activity, "wiki-comment-attached")
        val editor = getSharedViewModel<TheiaCommentEditorViewModel>(PagerTheiaCommentEditorFragment.viewModelKey("5f0e00000000000000000002"))!!
        // As the comment editor reports what was typed: the bar shows it till it is sent.
        editor.contentWithEmpty.value = """{"is_empty":false,"content":[{"type":"paragraph","children":[{"text":"Welcome aboard"}]}]}"""
        sheet.findViewById<View>(R.id.send).performClick()
        val holder = comments.binding.sendLayout.holder
        waitFor { holder.text.toString().takeIf { it == activity.getString(R.string.input_comment) } }
        val sent = server.seed.getAsJsonArray("pages").map { it.asJsonObject }
            .first { it.get("_id").asString == "5f0e00000000000000000002" }.getAsJsonArray("comments").single().asJsonObject
        assertEquals("welcome.png", sent.getAsJsonArray("attachments").single().asJsonObject.get("title").asString)
        assertEquals("First week", sent.getAsJsonArray("pages").single().asJsonObject.get("name").asString)
        // The comment list's row is given the picture and the page.
        waitFor { FlutterEnginePool.getEngine().dartExecutor.sentToDart.lastOrNull { it.method == "updateData" }?.arguments?.toString()
            ?.takeIf { "Welcome aboard" in it && "welcome.png" in it && "First week" in it } }
        StartDriver().snap(activity, "wiki-comment-sent")
        Unit
    }

    @Test
    fun thePageEditorShowsItsButtonsAndThePage() = with(app) {
        val reader = openPage("Home")
        reader.requireView().findViewById<View>(R.id.edit_view_group).performClick()
        val intent = waitFor { shadowOf(activity).nextStartedActivityForResult?.intent }
        val editor = Robolectric.buildActivity(WikiEditorActivity::class.java, intent).setup().get()
        val undo = waitFor { editor.findViewById<ImageView>(com.evrovik.base.R.id.undo) }
        assertTrue(undo.drawable != null && editor.findViewById<ImageView>(com.evrovik.base.R.id.redo).drawable != null)
        assertEquals(editor.getString(com.evrovik.base.R.string.publish), editor.findViewById<TextView>(com.evrovik.base.R.id.publish).text.toString())
        val webView = views(editor.window.decorView).filterIsInstance<WebView>().first()
        val url = waitFor { shadowOf(webView).lastLoadedUrl }
        val html = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body.string() }
        assertTrue(html, html.contains("<h1>Home</h1>"))
    }

    @Test
    fun theWikiSearchListsThePagesInItsPagesTab() = with(app) {
        wikiTab()
        val toolbar = main.requireView().findViewById<Toolbar>(R.id.toolbar)
        waitFor { toolbar.menu.findItem(R.id.search) }
        toolbar.menu.performIdentifierAction(R.id.search, 0)
        val search = waitFor { top as? GlobalSearchFragment }
        // The screen shows its first state (from the stored history) before the word is typed; shown later it would hide the results.
        waitFor { search.viewModel.contentState.value?.let { search.viewModel.histories.value } }
        val editText = waitFor { search.view?.findViewById<SearchBar>(R.id.search_bar) }.binding.searchEditText
        editText.setText("onboard")
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val tabs = search.requireView().findViewById<TabLayout>(R.id.tab_layout)
        // The tabs are tapped once laid out: a pager tapped to a page before its layout stays on page 0.
        waitFor { tabs.getTabAt(1)?.takeIf { tabs.isShown && tabs.width > 0 } }.view.performClick()
        val wiki = waitFor { search.childFragmentManager.fragments.filterIsInstance<WikiSearchFragment>().firstOrNull()?.view }
        waitFor { wiki.findViewById<RecyclerView>(R.id.recycler_view).data.filterIsInstance<PageSearchResultItemDefinition>().singleOrNull() }
        // The row shows the page's name, then its space's.
        val row = waitFor { wiki.findViewById<RecyclerView>(R.id.recycler_view).children.firstOrNull() }
        assertEquals(listOf("Onboarding", "Handbook"), listOf(R.id.name, R.id.space_name).map { row.findViewById<TextView>(it).text.toString() })
    }

}
