/*
 * Connects the shared PageMentionHelper interface to the wiki's page selector and page rows. Pages
 * picked in the selector go into one PageMentionHelperViewModel held by the given store owner, so
 * helpers made with the same owner share one list. The observe overloads turn each new list into
 * removable rows and JSON objects. The addPageItemDefinition methods build rows straight from page
 * JSON and leave the shared list untouched.
 */
package com.evrovik.wiki.ext

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import com.evrovik.domain.PageMentionHelper
import com.evrovik.wiki.model.data.toJson
import com.evrovik.wiki.model.data.toPage
import com.evrovik.wiki.page.PageDetailFragment
import com.evrovik.wiki.selectPage
import org.json.JSONObject

/**
 * The wiki side of page mentions, loaded by name through PageMentionHelper.obtain: picks pages with
 * the mention page selector and keeps them in a PageMentionHelperViewModel of the given store.
 */
class PageMentionHelperImp(
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val hostFragment: Fragment
) : PageMentionHelper {

    /**
     * Lazy, so the store is not touched until first use; the view model comes from the owner's
     * default factory and is kept for as long as that owner's store lives.
     */
    private val viewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[PageMentionHelperViewModel::class.java]
    }

    /** The selector leaves out the pages already chosen; the pages picked there are added. */
    override fun selectPage(selectedPageIds: List<JSONObject>) {
        // Each entry is a page's JSON, turned into a Page for the selector; the pages picked there
        // are passed to addPages.
        selectPage(hostFragment, false, selectedPageIds.map { it.toPage() }) {
            viewModel.addPages(it)
        }
    }

    /** Shows the chosen pages as rows that can be taken out again, and hands them on as JSON. */
    override fun observe(
        recyclerView: RecyclerView,
        lifecycleOwner: LifecycleOwner,
        pageIds: (List<JSONObject>) -> Unit
    ) {
        // Each emission rebuilds every row. Deleting a row removes its page from the view model,
        // which emits a shorter list and redraws the rows. An empty list clears the rows and
        // reports an empty list.
        viewModel.pages.observe(lifecycleOwner) { pages ->
            recyclerView.data.clear()
            pages.forEach { page ->
                recyclerView.data.add(PageAttachmentItemDefinition(page, true) { viewModel.removePage(page) })
            }
            recyclerView.notifyChanged()
            // pageIds gets the same list as JSON after the rows are redrawn, so what the caller
            // holds matches what is shown.
            pageIds(pages.map { it.toJson() })
        }
    }

    override fun observe(lifecycleOwner: LifecycleOwner, pageIds: (List<JSONObject>) -> Unit) {
        // The same JSON stream without rows, for callers that only need the picked pages.
        viewModel.pages.observe(lifecycleOwner) { pages ->
            pageIds(pages.map { it.toJson() })
        }
    }

    /**
     * Null until the view model's list is first set; otherwise the current List of Page, typed as
     * Any.
     */
    override val pagesInfo: Any?
        get() = viewModel.pages.value

    override fun removePage(pageId: String) {
        viewModel.removePageById(pageId)
    }

    override fun clearPages() {
        // postValue may be called from any thread, but observers and pagesInfo see the empty list
        // only after the main thread handles it.
        viewModel.pages.postValue(emptyList())
    }

    override fun navigatePageDetailFragment(sharedElement: View, pageId: String) {
        // Opens the page detail through a deep link with an empty first argument, and uses pageId
        // as the shared element's transition name.
        sharedElement.findNavController().navigate(
            PageDetailFragment.deepLink("", pageId), null, FragmentNavigatorExtras(sharedElement to pageId)
        )
    }

    override fun addPageItemDefinition(
        pageJson: JSONObject,
        itemDefinitions: MutableList<ItemDefinition>,
        permission: Boolean,
        deleteRelation: (String) -> Unit
    ) {
        val page = pageJson.toPage()
        // The delete callback only hands the page id to the caller; the shared list is not changed
        // here.
        itemDefinitions += PageAttachmentItemDefinition(page, permission) { deleteRelation(page.id) }
    }

    override fun addPageItemDefinitionView(
        pageJson: JSONObject,
        viewGroup: ViewGroup,
        permission: Boolean,
        deleteRelation: (String) -> Unit
    ) {
        val page = pageJson.toPage()
        val item = PageAttachmentItemDefinition(page, permission) { deleteRelation(page.id) }
        // The view is created for viewGroup, bound, and then added, so it is filled before it is
        // attached.
        val view = item.viewCreator()(viewGroup)
        item.bind(view)
        viewGroup.addView(view)
    }
}
