/*
 * Wraps the wiki's network calls and local space storage behind one object. Most methods run a
 * request against WikiServices or BaseServices and hand it a Var or list to fill, then return what
 * the holder contains afterwards. Space data goes through the space DAO, which first awaits the
 * wikiRoom database. For page trees, cachePages turns a response into a flat list of InheritedPage
 * entries and records the home page. getPages and getAgileProjectSpace then attach each page to
 * its parent by id. Comment calls delegate to BaseRepository with the WIKI application.
 */
package com.evrovik.wiki.model

import androidx.lifecycle.MutableLiveData

import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.comment.CommentParam
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.BaseServices
import com.evrovik.base.model.CommentApplication
import com.evrovik.base.model.CommentElement
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.pagingLiveData
import com.evrovik.base.network.currentJson
import com.evrovik.base.network.request
import com.evrovik.wiki.model.removeParticipant as removeParticipantAndLocation
import com.evrovik.base.tools.getLiveSearchResult
import com.evrovik.wiki.model.data.Expired
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.SharedSetting
import com.evrovik.wiki.model.data.Space
import com.evrovik.wiki.model.data.toPage
import com.evrovik.wiki.model.database.wikiRoom
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import java.util.LinkedList

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.async

import org.json.JSONObject

object WikiRepository {
    /**
     * Suspends until the wikiRoom database is ready, then returns its space DAO, so every caller
     * gets a DAO from an opened database.
     */
    private suspend inline fun spaceDao() = wikiRoom.await().spaceDao()

    suspend fun fetchLiveSpaces() = wikiRoom.await().spaceDao().getLiveSpaces()

    /**
     * Nothing is returned here, and the request's result is discarded.
     */
    suspend fun getSpaces() {
        request(WikiServices::class) { loadSpaces() }
    }

    suspend fun fetchSpace(spaceId: String) = wikiRoom.await().spaceDao().getLiveSpaceById(spaceId)

    /**
     * The holder starts as null. If the request does not set it, for example on failure or when
     * there is no data, the caller gets an empty JSONObject rather than null.
     */
    suspend fun getSpace(spaceId: String): JSONObject {
        val space = Var<JSONObject>(null)
        request(WikiServices::class) { loadSpaceUsers(spaceId, space) }
        return space.value ?: JSONObject()
    }

    suspend fun star(libraryId: String) {
        // Returns without any request when the library is not in the local database. After
        // starring, the spaces list is requested again.
        spaceDao().getSpaceById(libraryId) ?: return
        request(WikiServices::class) { starLibrary(it, libraryId) }
        getSpaces()
    }

    suspend fun unStar(libraryId: String) {
        spaceDao().getSpaceById(libraryId) ?: return
        request(WikiServices::class) { unStarLibrary(it, libraryId) }
        getSpaces()
    }

    /**
     * Builds the space's page tree level by level. Pages gather in allPages, and the home page id
     * and home entry are recorded as they are parsed. The pages are then linked under their
     * parents. For example, home H, A (parent empty) and B (parent A) give [H, A], with B as A's
     * only child.
     */
    suspend fun getPages(libraryId: String, authScope: AuthScope): List<InheritedPage> {
        val homePageId = Var<String>(null)
        val allPages = arrayListOf<InheritedPage>()
        val inheritedPages = LinkedList<InheritedPage>()
        val inheritedPageMap = linkedMapOf<String, InheritedPage>()
        // A null parent id requests the first level of the hierarchy; its next parent id says
        // which level to load next.
        val nextParentId = Ref.ObjectRef<String?>()
        nextParentId.element = request(WikiServices::class) {
            loadNextParentId(it, libraryId, allPages, homePageId, inheritedPages)
        }
        // Keep loading the next level until the server reports no further parent id.
        while (true) {
            if (nextParentId.element.isNullOrEmpty()) break
            // Each level runs in authScope and is awaited before the next check. Levels therefore
            // load strictly one after another, and the loop ends only once requestPurePages sets
            // nextParentId to null or empty.
            authScope.async {
                requestPurePages(libraryId, nextParentId, allPages, homePageId, inheritedPages)
            }.await()
        }
        // Sorting before the map is filled makes every children list and the top-level list follow
        // position order.
        allPages.sortWith(PagePositionComparator())
        // Pages sharing an id collapse to one entry, and the later one in position order wins.
        allPages.forEach { inheritedPageMap[it.page.id] = it }
        // The home page is skipped here because it already entered inheritedPages during parsing,
        // ahead of the top-level pages added now. A page whose parent id is not in the map is
        // attached nowhere.
        inheritedPageMap.values.forEach { inheritedPage ->
            val parentId = inheritedPage.page.parentId
            when {
                inheritedPage.page.id == homePageId.value -> Unit
                parentId.isEmpty() -> inheritedPages.add(inheritedPage)
                else -> inheritedPageMap[parentId]?.children?.add(inheritedPage)
            }
        }
        return inheritedPages
    }

    suspend fun getSharedPages(keywords: String = "", permissions: IntArray): PagingLiveData<InheritedPage> {
        val data = MutableLiveData<List<InheritedPage>>()
        // The pager counts from 0 while the page number sent here counts from 1, so the
        // first load asks for page 1.
        return pagingLiveData(data) { sharedPagesRequest(keywords, permissions, it + 1, data) }
    }

    /**
     * Returns whatever list loadRecentPages yields, without further processing.
     */
    suspend fun getRecentPages(): MutableList<Page> = request(WikiServices::class) { loadRecentPages(it) }

    suspend fun getFavoritesPages(keyword: String? = null) = request(WikiServices::class) {
        it.loadFavoritesPages(keyword)
    }

    suspend fun starPage(pageId: String) {
        // starPageRequest(pageId) builds a function, which is then applied to the service.
        request(WikiServices::class) { starPageRequest(pageId)(it) }
    }

    suspend fun unStarPage(pageId: String) {
        request(WikiServices::class) { unStarPageRequest(pageId)(it) }
    }

    /**
     * Returns null when the request fails or does not produce a page.
     */
    suspend fun getPageDetail(pageId: String): Page? {
        val page = Var<Page?>(null)
        request(WikiServices::class) { loadPageDetail(it, pageId, page) }
        return page.value
    }

    suspend fun setPageDetailSharedState(pageId: String, shared: Boolean): SharedSetting? {
        val setting = Var<SharedSetting?>(null)
        request(WikiServices::class) { setPageDetailSharedState(it, shared, pageId, setting) }
        return setting.value
    }

    suspend fun setPageDetailSharedConfig(pageId: String, enableExpired: Int, enablePwd: Int): SharedSetting? {
        val setting = Var<SharedSetting?>(null)
        request(WikiServices::class) { setPageDetailSharedConfig(it, pageId, enableExpired, enablePwd, setting) }
        return setting.value
    }

    suspend fun resetExpiredPwd(pageId: String): SharedSetting? {
        // The holder is typed non-null but starts empty, so the result is still null when the
        // request does not set it.
        val setting = Var<SharedSetting>(null)
        request(WikiServices::class) { it.resetExpiredPwd(pageId, setting) }
        return setting.value
    }

    /**
     * Sends the expiry for the page's share; nothing is returned.
     */
    suspend fun setExpiredDate(pageId: String, expired: Expired) {
        request(WikiServices::class) { setExpiredDate(it, pageId, expired) }
    }

    suspend fun sendComment(pageId: String, contentParam: CommentParam) {
        BaseRepository.sendComment(CommentApplication.WIKI, CommentElement.PAGES, pageId, contentParam)
    }

    suspend fun deleteComment(pageId: String, commentId: String) {
        BaseRepository.deleteComment(CommentApplication.WIKI, CommentElement.PAGES, pageId, commentId)
    }

    suspend fun reaction(
        element: CommentElement, foreignId: String, commentId: String, type: Int, isPut: Boolean
    ) {
        BaseRepository.reaction(CommentApplication.WIKI, element, foreignId, commentId, type, isPut)
    }

    /**
     * The package-qualified call selects the top-level getSearchResult rather than this member of
     * the same name. The count holder goes to getLiveSearchResult, and the page index and count it
     * supplies are passed on with the keyword.
     */
    fun getSearchResult(keyword: String, count: Var<Int>) = getLiveSearchResult(count) { pi, dc ->
        com.evrovik.wiki.model.getSearchResult(keyword, pi, dc)
    }

    /**
     * Returns the project's space and its page tree. Nothing is sorted, so siblings keep the order
     * of the response.
     */
    suspend fun getAgileProjectSpace(projectId: String): Pair<Space?, List<InheritedPage>> {
        // Keyed by page id. Insertion order is kept, so siblings are linked in the order
        // loadAgileProjectSpace added them.
        val allPages = linkedMapOf<String, InheritedPage>()
        val inheritedPages = LinkedList<InheritedPage>()
        val space = Var<Space>(null)
        val homePageId = Var<String?>(null)
        request(WikiServices::class) {
            loadAgileProjectSpace(projectId, space, allPages, homePageId, inheritedPages)
        }
        // The loaded space is stored locally before the tree is built. When no space was parsed,
        // nothing is written.
        space.value?.let { spaceDao().insertSpace(it) }
        allPages.values.forEach { inheritedPage ->
            val parentId = inheritedPage.page.parentId
            when {
                // As in getPages, the home page is excluded from linking, and pages whose parent
                // is missing from the map are dropped.
                inheritedPage.page.id == homePageId.value -> Unit
                parentId.isEmpty() -> inheritedPages.add(inheritedPage)
                else -> allPages[parentId]?.children?.add(inheritedPage)
            }
        }
        return space.value to inheritedPages
    }

    suspend fun setAgileProjectSpace(projectId: String, spaceId: String) = request(WikiServices::class) {
        // Qualified so that the package-level function is called instead of this member.
        com.evrovik.wiki.model.setAgileProjectSpace(it, projectId, spaceId)
    }

    suspend fun removeAgileProjectSpace(projectId: String) = request(WikiServices::class) {
        it.removeAgileProjectSpace(projectId)
    }

    suspend fun getWorkItemRelatedPages(workItemId: String): List<Page> {
        val pages = arrayListOf<Page>()
        request(WikiServices::class) { it.getWorkItemRelatedPages(workItemId, pages) }
        return pages
    }

    suspend fun searchPages(keywords: String): List<Page> {
        val pages = arrayListOf<Page>()
        request(WikiServices::class) { com.evrovik.wiki.model.searchPages(it, keywords, pages) }
        return pages
    }

    suspend fun relatePageToWorkItem(pageId: String, workItemId: String) {
        // Argument order differs from this method's: the service takes the work item id first.
        request(BaseServices::class) { it.relatePageToWorkItem(workItemId, pageId) }
    }

    suspend fun deletePageRelationFromWorkItem(pageId: String, workItemId: String) {
        request(BaseServices::class) { it.deletePageRelationFromWorkItem(workItemId, pageId) }
    }

    suspend fun removeParticipant(pageId: String, userId: String) {
        // The alias imported above refers to this package's removeParticipant extension, so the
        // call does not resolve back to this method.
        request(WikiServices::class) { it.removeParticipantAndLocation(pageId, userId) }
    }

    suspend fun addPageParticipants(pageId: String, userIds: List<String>) {
        request(WikiServices::class) { it.addPageParticipants(pageId, userIds) }
    }

    suspend fun getRelatedSpaces(principalName: String, principalId: String) =
        request(BaseServices::class) { it.getRelatedSpaces(principalName, principalId) }

    suspend fun createSpace(requestBody: Map<String, Any?>) {
        // The DAO is awaited outside the request and passed to createSpaceAndStore, which receives
        // it ready for use.
        val dao = spaceDao()
        request(WikiServices::class) { it.createSpaceAndStore(requestBody, dao) }
    }

    suspend fun getWikiPermission(): String {
        val role = Var<String>(null)
        request(WikiServices::class) { it.loadWikiPermission(role) }
        // An empty string stands for "no role known", covering both a failed request and a
        // response without a value.
        return role.value ?: ""
    }

    suspend fun saveSpace(spaceId: String, requestBody: Map<String, Any?>) {
        val dao = spaceDao()
        // Qualified to reach the package-level saveSpace, which gets the DAO awaited just before.
        request(WikiServices::class) { com.evrovik.wiki.model.saveSpace(it, spaceId, requestBody, dao) }
    }

    suspend fun deleteSpace(spaceId: String) {
        request(WikiServices::class) { it.deleteSpaceRequest(spaceId) }
    }

    suspend fun archiveSpace(spaceId: String) {
        request(WikiServices::class) { it.archiveSpaceRequest(spaceId) }
    }

    suspend fun deletePage(pageId: String) {
        request(WikiServices::class) { it.deletePageRequest(pageId) }
    }

    suspend fun renamePage(pageId: String, requestBody: Map<String, Any?>) {
        request(WikiServices::class) { it.renamePage(pageId, requestBody) }
    }

    /**
     * Returns null when the request does not parse a created page.
     */
    suspend fun createPage(spaceId: String, requestBody: Map<String, Any?>): Page? {
        val page = Var<Page>(null)
        request(WikiServices::class) { it.createPageAndParse(spaceId, requestBody, page) }
        return page.value
    }

    /**
     * Returns an empty list when the request adds no drafts.
     */
    suspend fun getSpaceDrafts(spaceId: String): List<Page> {
        val drafts = arrayListOf<Page>()
        request(WikiServices::class) { it.loadSpaceDrafts(spaceId, drafts) }
        return drafts
    }

    suspend fun deleteDraftPage(pageId: String) {
        request(WikiServices::class) { it.deleteDraftPageRequest(pageId) }
    }

    /**
     * Returns null when the request does not set the published page.
     */
    suspend fun publishPage(pageId: String): Page? {
        val page = Var<Page>(null)
        request(WikiServices::class) { it.publishPage(pageId, page) }
        return page.value
    }
}

/**
 * Collects the pages of one page-tree response; the system page is the space's home page.
 */
internal fun cachePages(
    purePages: MutableList<InheritedPage>, homePageId: Var<String>, inheritedPages: LinkedList<InheritedPage>,
    parser: Parser
) {
    // Within the value section, the parser's current JSON is converted to a Page and wrapped as an
    // InheritedPage.
    parser.get("value") {
        val page = currentJson().toPage()
        val inheritedPage = InheritedPage(page)
        // A missing system flag counts as 0, and only 1 marks the home page. That page goes into
        // inheritedPages here and also into the flat list below, which is why tree builders skip
        // it by id when linking.
        if ((operation.directReturn<Int>("system") ?: 0) == 1) {
            homePageId.value = page.id
            inheritedPages.add(inheritedPage)
        }
        purePages.add(inheritedPage)
    }
}
