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
import com.evrovik.base.tools.getLiveSearchResult
import com.evrovik.wiki.model.data.Expired
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.SharedSetting
import com.evrovik.wiki.model.data.Space
import com.evrovik.wiki.model.data.toPage
import com.evrovik.wiki.model.database.wikiRoom
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

import java.util.LinkedList

import kotlinx.coroutines.async

import org.json.JSONObject

object WikiRepository {
    private suspend inline fun spaceDao() = wikiRoom.await().spaceDao()

    suspend fun fetchLiveSpaces() = wikiRoom.await().spaceDao().getLiveSpaces()

    suspend fun getSpaces() {
        request<WikiServices> {
            val spaces = getSpaces().await().let {
                it.array().mapTo(arrayListOf(), {
                    JsonToWikiModelParser.parseSpace(currentJson(it))
                })
            }
            spaceDao().insert(spaces)
        }
    }

    suspend fun fetchSpace(spaceId: String) = wikiRoom.await().spaceDao().getLiveSpaceById(spaceId)

    suspend fun getSpace(spaceId: String): JSONObject {
        val space = Var<JSONObject?>(null)
        request<WikiServices> {
            val json = getSpace(spaceId).await().obj()
            spaceDao().insert(JsonToWikiModelParser.parseSpace(json))
            space.value = json
        }
        // Callers get an empty object rather than null when no space was fetched.
        return space.value ?: JSONObject()
    }

    suspend fun star(libraryId: String) {
        // Spaces missing from the local cache are ignored, and no request is sent for them.
        spaceDao().getSpaceById(libraryId) ?: return
        request<WikiServices> { star(libraryId).await() }
        // The star state shown comes from the cached space list, so the whole list is fetched
        // again and cached after the change.
        getSpaces()
    }

    suspend fun unStar(libraryId: String) {
        spaceDao().getSpaceById(libraryId) ?: return
        request<WikiServices> { unStar(libraryId).await() }
        getSpaces()
    }

    /**
     * Builds the page tree of one space. The home page comes first, then the other top-level
     * pages, with descendants nested under `children`.
     */
    suspend fun getPages(libraryId: String, authScope: AuthScope): List<InheritedPage> {
        // Collects the pages of one hierarchy response; the system page is the space's home page.
        fun cachePages(
            purePages: MutableList<InheritedPage>, homePageId: Var<String?>, inheritedPages: LinkedList<InheritedPage>,
            parser: Parser
        ) {
            parser.get("value") {
                val page = currentJson(this).toPage()
                val inheritedPage = InheritedPage(page)
                // A missing "system" flag counts as 0, so only pages explicitly flagged 1 become
                // the home page.
                if ((operation.directReturn<Int>("system") ?: 0) == 1) {
                    homePageId.value = page.id
                    // The home page goes into the result as soon as it is parsed, so it sits ahead
                    // of every top-level page found later.
                    inheritedPages.add(inheritedPage)
                }
                purePages.add(inheritedPage)
            }
        }

        val homePageId = Var<String?>(null)
        val allPages = arrayListOf<InheritedPage>()
        val inheritedPages = LinkedList<InheritedPage>()
        val inheritedPageMap = linkedMapOf<String, InheritedPage>()
        // A null parent id requests the first level of the hierarchy; its "nextParentId" says
        // which level to load next.
        var nextParentId = request<WikiServices, String> {
            val parser = getHierarchy(libraryId, null).await()
            cachePages(allPages, homePageId, inheritedPages, parser)
            return@request parser.operation.directReturn<String>("value", "nextParentId")
        }
        // Keep loading the next level until the server reports no further parent id.
        while (true) {
            // A null or empty id ends the loop, whether the server had no further level or the
            // request yielded nothing.
            if (nextParentId.isNullOrEmpty()) break
            // Each level is awaited before the loop checks `nextParentId` again, so levels load
            // one at a time and `cachePages` never runs concurrently on the shared lists.
            authScope.async {
                nextParentId = request<WikiServices, String> {
                    val parser = getHierarchy(libraryId, nextParentId).await()
                    cachePages(allPages, homePageId, inheritedPages, parser)
                    return@request parser.operation.directReturn<String>("value", "nextParentId")
                }
            }.await()
        }
        // Sorting before the map is filled makes every children list and the top-level list follow
        // rank order.
        allPages.sortBy { it.page.rank }
        // Pages sharing an id collapse to one entry, and the later one in rank order wins.
        allPages.forEach { inheritedPageMap[it.page.id] = it }
        inheritedPageMap.values.forEach { inheritedPage ->
            val parentId = inheritedPage.page.parentId
            // The home page is skipped because it was already added. A page with an empty parent
            // id becomes top level. A page whose parent is not in the map is dropped from the
            // tree.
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
        return data.pagingLiveData {
            val list = (request<WikiServices, MutableList<Page>?> {
                // The pager counts from 0 while the page number sent here counts from 1, so the
                // first load asks for page 1. Permissions are joined as, say, [1, 2] -> "1:2".
                getSharedPages(keywords, permissions.joinToString(":"), it + 1).await().array()
                    .mapTo(arrayListOf()) {
                        JsonToWikiModelParser.parseSharedPages(currentJson(it))
                    }
            } ?: arrayListOf()).map(::InheritedPage)
            data.postValue(list)
        }
    }

    suspend fun getRecentPages() = request<WikiServices, MutableList<Page>?> {
        // Recent pages and space drafts share `parseRecent`, so both come back in the same shape.
        getRecentPages().await().array().mapTo(arrayListOf()) { JsonToWikiModelParser.parseRecent(currentJson(it)) }
    }

    suspend fun getFavoritesPages(keyword: String? = null) = request<WikiServices, MutableList<Page>?> {
        val favorites = getFavoritesPages(keyword)
        favorites.await().array().mapTo(arrayListOf()) { JsonToWikiModelParser.parseFavorite(currentJson(it)) }
    }

    suspend fun starPage(pageId: String) {
        request<WikiServices> {
            starPage(pageId).await()
        }
    }

    suspend fun unStarPage(pageId: String) {
        request<WikiServices> {
            unStarPage(pageId).await()
        }
    }

    suspend fun getPageDetail(pageId: String): Page? {
        val page = Var<Page?>(null)
        request<WikiServices> {
            page.value = JsonToWikiModelParser.parseDetail(currentJson(getPageDetail(pageId).await()))
        }
        return page.value
    }

    suspend fun setPageDetailSharedState(pageId: String, shared: Boolean): SharedSetting? {
        val setting = Var<SharedSetting?>(null)
        request<WikiServices> {
            val data = if (shared) {
                // Turning sharing on always enables the share password. Turning it off deletes the
                // share setting.
                setPageDetailSharedPut(pageId, mapOf(API_KEY_ENABLE_PASSWORD to 1)).await()
            } else {
                setPageDetailSharedDel(pageId).await()
            }
            setting.value = JsonToWikiModelParser.parseShare(currentJson(data))
        }
        return setting.value
    }

    suspend fun setPageDetailSharedConfig(pageId: String, enableExpired: Int, enablePwd: Int): SharedSetting? {
        val setting = Var<SharedSetting?>(null)
        request<WikiServices> {
            val data = setPageDetailSharedPut(pageId, mapOf(API_KEY_ENABLE_PASSWORD to enablePwd, API_KEY_EXPIRATION_TYPE to enableExpired)).await()
            setting.value = JsonToWikiModelParser.parseShare(currentJson(data))
        }
        return setting.value
    }

    suspend fun resetExpiredPwd(pageId: String): SharedSetting? {
        val setting = Var<SharedSetting?>(null)
        request<WikiServices> {
            // Sending null for the share password asks the server to reset it. The new value comes
            // back in the returned setting.
            val data = setPageDetailSharedPut(pageId, mapOf(API_KEY_SHARED_PWD to null)).await()
            setting.value = JsonToWikiModelParser.parseShare(currentJson(data))
        }
        return setting.value
    }

    suspend fun setExpiredDate(pageId: String, expired: Expired) {
        request<WikiServices> {
            setPageDetailSharedPut(pageId, mapOf(API_KEY_EXPIRATION_TYPE to expired.type)).await()
        }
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

    fun getSearchResult(keyword: String, count: Var<Int>) = getLiveSearchResult(count) { offset, limit ->
        request<BaseServices, Pair<JSONObject, JSONObject>> {
            val json = getSearchResult(keyword, offset, limit).await().obj()
            // "children" holds the result entries, while the whole "result" object is returned
            // alongside for its other fields.
            val data = json.optJSONObject("result")?.optJSONObject("children") ?: JSONObject()
            val search = json.optJSONObject("result") ?: JSONObject()
            // Either part falls back to an empty object when "result" or "children" is absent.
            data to search
        } ?: (JSONObject() to JSONObject())
    }

    /**
     * Returns the project's space and its page tree. Nothing is sorted, so siblings keep the order
     * of "page_paths".
     */
    suspend fun getAgileProjectSpace(projectId: String): Pair<Space?, List<InheritedPage>> {
        val allPages = linkedMapOf<String, InheritedPage>()
        val inheritedPages = LinkedList<InheritedPage>()
        val space = Var<Space?>(null)
        val homePageId = Var<String?>(null)
        request<WikiServices> {
            // A missing "project" or "actual_space" returns a null space and an empty tree. A
            // missing "page_paths" still returns and caches the space, but with an empty tree.
            val project = getAgileProjectSpace(projectId).await().obj().optJSONObject("project") ?: return@request
            val actualSpace = JsonToWikiModelParser.parseSpace(project.optJSONObject("actual_space") ?: return@request)
            spaceDao().insert(actualSpace)
            space.value = actualSpace
            val pages = project.optJSONArray("page_paths") ?: return@request
            (0 until pages.length()).map { JsonToWikiModelParser.parseTreeItemPage(pages.getJSONObject(it)) }
                .map(::InheritedPage).forEach {
                    val isHomePage = it.page.system == 1
                    if (isHomePage) {
                        homePageId.value = it.page.id
                        inheritedPages.add(it)
                    }
                    allPages[it.page.id] = it
                }
        }
        allPages.values.forEach { inheritedPage ->
            val parentId = inheritedPage.page.parentId
            when {
                // Same rules as `getPages`: the home page is already placed, pages with an empty
                // parent id are top level, and pages whose parent is unknown are dropped.
                inheritedPage.page.id == homePageId.value -> Unit
                parentId.isEmpty() -> inheritedPages.add(inheritedPage)
                else -> allPages[parentId]?.children?.add(inheritedPage)
            }
        }
        return space.value to inheritedPages
    }

    suspend fun setAgileProjectSpace(projectId: String, spaceId: String) = request<WikiServices, Boolean> {
        setAgileProjectSpace(projectId, spaceId).await().ok
    }

    suspend fun removeAgileProjectSpace(projectId: String) = request<WikiServices, Boolean> {
        removeAgileProjectSpace(projectId).await().ok
    }

    suspend fun getWorkItemRelatedPages(workItemId: String): List<Page> {
        // Stays empty when the request yields nothing, so callers never receive null.
        val pages = arrayListOf<Page>()
        request<WikiServices> {
            val array = getWorkItemRelatedPages(workItemId).await().array()
            array.mapTo(pages) { JsonToWikiModelParser.parseRelated(currentJson(it)) }
        }
        return pages
    }

    suspend fun searchPages(keywords: String): List<Page> {
        val pages = arrayListOf<Page>()
        request<WikiServices> {
            val array = searchPages(keywords).await().array()
            array.mapTo(pages, JsonToWikiModelParser::parseSearch)
        }
        return pages
    }

    suspend fun relatePageToWorkItem(pageId: String, workItemId: String) {
        request<BaseServices> {
            relatePageToWorkItem(workItemId, JSONObject().apply {
                put("pageId", pageId)
            }).await()
        }
    }

    suspend fun deletePageRelationFromWorkItem(pageId: String, workItemId: String) {
        request<BaseServices> {
            deletePageRelationFromWorkItem(workItemId, pageId).await()
        }
    }

    suspend fun removeParticipant(pageId: String, userId: String) {
        request<WikiServices> {
            removeParticipant(mapOf("page_id" to pageId, "removed_user_id" to userId)).await()
        }
    }

    suspend fun addPageParticipants(pageId: String, userIds: List<String>) {
        request<WikiServices> {
            addPageParticipants(mapOf("page_id" to pageId, "participant_user_ids" to userIds)).await()
        }
    }

    suspend fun getRelatedSpaces(principalName: String, principalId: String) =
        request<BaseServices, MutableList<Space>> {
            getRelatedSpace(principalName, principalId).await().array()
                .mapTo(arrayListOf(), JsonToWikiModelParser::parseRelatedSpace)
        }

    suspend fun createSpace(requestBody: Map<String, Any?>) {
        // The DAO is resolved before the request starts, so the database is already open when the
        // response arrives.
        val dao = spaceDao()
        request<WikiServices> {
            val space = JsonToWikiModelParser.parseSpace(currentJson(createSpace(requestBody).await()))
            dao.insert(listOf(space))
        }
    }

    suspend fun getWikiPermission(): String {
        val role = Var<String?>(null)
        request<WikiServices> {
            role.value = getWikiPermission().await().obj().string("role")
        }
        // An empty string stands for "no role known", covering both a failed request and a
        // response without "role".
        return role.value ?: ""
    }

    suspend fun saveSpace(spaceId: String, requestBody: Map<String, Any?>) {
        val dao = spaceDao()
        request<WikiServices> {
            val space = JsonToWikiModelParser.parseSpace(currentJson(saveSpace(spaceId, requestBody).await()))
            dao.insert(listOf(space))
        }
    }

    suspend fun deleteSpace(spaceId: String) {
        request<WikiServices> { deleteSpace(spaceId).await() }
    }

    suspend fun archiveSpace(spaceId: String) {
        request<WikiServices> {
            archiveSpace(spaceId).await()
        }
    }

    suspend fun deletePage(pageId: String) {
        request<WikiServices> { deletePage(pageId).await() }
    }

    suspend fun renamePage(pageId: String, requestBody: Map<String, Any?>) {
        request<WikiServices> {
            renamePage(pageId, requestBody).await()
        }
    }

    suspend fun createPage(spaceId: String, requestBody: Map<String, Any?>): Page? {
        val page = Var<Page?>(null)
        request<WikiServices> {
            page.value = JsonToWikiModelParser.parseDetail(currentJson(createPage(spaceId, requestBody).await()))
        }
        return page.value
    }

    suspend fun getSpaceDrafts(spaceId: String): List<Page> {
        val drafts = arrayListOf<Page>()
        request<WikiServices> {
            getSpaceDrafts(spaceId).await().array().mapTo(drafts) {
                JsonToWikiModelParser.parseRecent(currentJson(it))
            }
        }
        return drafts
    }

    suspend fun deleteDraftPage(pageId: String) {
        request<WikiServices> {
            deleteDraftPage(pageId).await()
        }
    }

    suspend fun publishPage(pageId: String): Page? {
        val page = Var<Page?>(null)
        request<WikiServices> {
            page.value = JsonToWikiModelParser.parseDetail(currentJson(publishPage(pageId).await()))
        }
        return page.value
    }
}
