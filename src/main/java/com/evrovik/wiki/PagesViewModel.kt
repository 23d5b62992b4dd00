/*
 * Holds the page list of a wiki space as LiveData and reloads it from WikiRepository after each
 * star, delete, rename or folder creation. A combined LiveData pairs that list with the set of
 * opened ids. One-off user messages go out through pageEvent. The list behaviour comes from a
 * RecyclerViewViewModel instance found by reflection at construction.
 */
package com.evrovik.wiki

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.tools.stringRes
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.PageType
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.arch.livedata.changedWith
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlinx.coroutines.launch
import kotlin.jvm.annotationClass
import kotlin.reflect.full.*

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and uses its result as the delegate.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Walks the companion's functions and each function's annotations. The first function that has
    // the Default annotation and returns a RecyclerViewViewModel subtype wins.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is passed as the first argument because companion member
                // functions need their dispatch receiver when called by reflection.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or no matching function, so constructing a PagesViewModel
    // fails with this exception.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

/**
 * The delegate expression runs once for each new instance, so every view model gets the result of
 * its own reflective call.
 */
open class PagesViewModel(
    private val spaceViewModel: SpaceViewModel? = null
) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {


    /**
     * Changed only through search().
     */
    var keyword: String = ""
        private set

    open val pages = MutableLiveData<List<InheritedPage>>()

    val openedIds = MutableLiveData(HashSet<String>())

    /**
     * openedIds starts with a non-null empty set, so the null guard below in practice waits for
     * pages to receive its first list.
     */
    val pagesWithOpenedIds: LiveData<Pair<List<InheritedPage>, HashSet<String>>> = liveData {
        val liveDate = MediatorLiveData<Pair<List<InheritedPage>, HashSet<String>>>()
        liveDate.addSource(pages changedWith openedIds) { (leftSource, rightSource) ->
            if (leftSource != null && rightSource != null) {
                // 只要其中一个数据源有数据更新，
                // 且两个数据源都不为null，则更新到LiveData中
                liveDate.postValue(leftSource to rightSource)
            }
        }
        // The mediator is forwarded for as long as this builder's LiveData is active.
        emitSource(liveDate)
    }

    var isTwoPane: Boolean = false

    val selectedPageId: MutableLiveData<String> = MutableLiveData("")

    val pageEvent = EventLiveData<String>()

    /**
     * postValue is used because the coroutine's thread is not guaranteed to be the main thread.
     */
    fun refreshPages(spaceId: String) {
        authScope.launch {
            pages.postValue(WikiRepository.getPages(spaceId, authScope))
        }
    }


    fun search(keyword: String) {
        this.keyword = keyword
    }

    /**
     * The page's own permission list is checked against the given WikiPermission.
     */
    fun getPagePermission(page: Page, wikiPermission: WikiPermission): Boolean {
        return wikiPermission.isPermitted(page.permissions)
    }

    /**
     * The branch follows the page's current flag: an unstarred page is starred, a starred one is
     * unstarred. The list is reloaded only after the repository call, so the posted list reflects
     * the change.
     */
    fun onPageFavorite(page: Page) {
        authScope.launch {
            if (!page.isFavorite) {
                WikiRepository.starPage(page.id)

                pages.postValue(WikiRepository.getPages(spaceViewModel?.spaceId!!, authScope));

                pageEvent.update(stringRes(R.string.favorite_success))
            } else {
                WikiRepository.unStarPage(page.id)

                pages.postValue(WikiRepository.getPages(spaceViewModel?.spaceId!!, authScope));

                pageEvent.update(stringRes(R.string.unfavorite))
            }
        }

    }

    fun deletePage(page: Page) {
        authScope.launch {
            WikiRepository.deletePage(page.id)

            pages.postValue(WikiRepository.getPages(spaceViewModel?.spaceId!!, authScope));

            pageEvent.update(stringRes(R.string.favorite_success))
        }
    }

    fun renamePage(pageId: String, name: String, emojiIcon: String?) {
        authScope.launch {
            // A null icon is sent as an empty string, so the key is always present, unlike
            // createPageFolder, which leaves it out.
            WikiRepository.renamePage(pageId, mapOf("name" to name, "emoji_icon" to (emojiIcon ?: "")))
            pages.postValue(WikiRepository.getPages(spaceViewModel?.spaceId!!, authScope));
        }
    }

    fun createPageFolder(title: String, parentId: String, emojiIcon: String?) {
        authScope.launch {
            // Every new folder is created with is_published set to 1 under the given parent.
            val params = mutableMapOf<String, Any>()
            params["name"] = title
            params["type"] = PageType.FOLDER.value
            params["is_published"] = 1
            params["parent_id"] = parentId

            if(emojiIcon != null)  params["emoji_icon"] = emojiIcon

            WikiRepository.createPage(spaceViewModel?.spaceId!!,  params);
            // spaceViewModel is treated as non-null here after the assertion on the line above.
            pages.postValue(WikiRepository.getPages(spaceViewModel.spaceId, authScope));

            pageEvent.update(stringRes(com.evrovik.base.R.string.create_success))
        }
    }
}
