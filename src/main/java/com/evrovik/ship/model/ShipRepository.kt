/*
 * Provides one repository for products, ideas, tickets, comments and participants, by combining
 * database reads with network calls. Local data comes from DAOs obtained by awaiting shipRoom or
 * sharedRoom, and remote work runs inside request blocks whose receiver is ShipServices or
 * BaseServices. Most calls create an empty container (a list, a linked map, a Var or a
 * MutableLiveData), hand it to the service call to fill, and return it once request finishes.
 * Detail methods first read a LiveData from the DAO, pass it to the caller's callback, and only
 * then load from the network with that DAO, so cached rows show before fresh ones. Comment send,
 * delete and reaction calls are forwarded to BaseRepository with CommentApplication.SHIP.
 */
package com.evrovik.ship.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData

import com.evrovik.base.comment.CommentParam
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.BaseServices
import com.evrovik.base.model.CommentApplication
import com.evrovik.base.model.CommentElement
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.MiniUserType
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.ParticipantType
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.User
import com.evrovik.base.model.pagingLiveData
import com.evrovik.base.model.firstPageFilter
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.Response
import com.evrovik.base.network.request
import com.evrovik.base.tools.getLiveSearchResult
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.Select
import com.evrovik.ship.R
import com.evrovik.ship.detail.ticket.TicketCommentType
import com.evrovik.ship.model.data.Company
import com.evrovik.ship.model.data.ComponentKey
import com.evrovik.ship.model.data.Customer
import com.evrovik.ship.model.data.FullIdea
import com.evrovik.ship.model.data.FullProduct
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.model.data.Product
import com.evrovik.ship.model.data.ProductLocation
import com.evrovik.ship.model.data.Scene
import com.evrovik.ship.model.data.Suite
import com.evrovik.ship.model.data.TicketWithProps
import com.evrovik.ship.model.database.shipRoom
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

import org.json.JSONArray
import org.json.JSONObject

/**
 * Being a Kotlin object, there is one shared instance. It keeps no fields of its own, so each call
 * looks up its DAO afresh and the methods can be called in any order.
 */
object ShipRepository {

    /**
     * These accessors suspend on await(), so they only work inside a coroutine and wait until the
     * database holder is ready. Product, idea and ticket DAOs come from shipRoom; comment and user
     * DAOs come from sharedRoom.
     */
    private suspend fun productDao() = shipRoom.await().productDao()
    private suspend fun ideaDao() = shipRoom.await().ideaDao()
    private suspend fun ticketDao() = shipRoom.await().ticketDao()
    private suspend fun commentDao() = sharedRoom.await().commentDao()
    private suspend fun userDao() = sharedRoom.await().userDao()

    /**
     * Reads only the local table and makes no network call; the returned LiveData changes once
     * updateProducts writes new rows.
     */
    suspend fun fetchProducts(): LiveData<List<Product>> {
        val dao = productDao()
        return dao.getLiveProducts()
    }

    /**
     * Builds the foreign item id under which ticket comments of one type are stored, for example
     * ticketId "t1" with type 3 gives "t1_3". getTicketDetailComments both reads and saves under
     * this key, so the format must stay the same for both.
     */
    fun defineTicketCommentForeignKey(ticketId: String, type: Int): String {
        return "${ticketId}_${type}"
    }

    /**
     * The whole remote list is loaded before the DAO is touched, so the replacement gets the
     * complete list in a single transaction call. Observers of fetchProducts then pick up the
     * change through their LiveData.
     */
    suspend fun updateProducts() {
        val dao = productDao()
        val products = getProducts()
        dao.replaceProductsTransaction(products)
    }

    /**
     * The value of the request block, here the result of loadProducts, is returned as is; nothing
     * is written to the database here.
     */
    suspend fun getProducts(): List<Product> = request(ShipServices::class) {
        loadProducts()
    }

    /**
     * Builds a Product from the parser's current object through operation.directReturn. Only "_id"
     * is required, and a missing id throws. Text fields default to empty strings, color defaults
     * to "#56ABFB", and created_at and updated_at default to 0L. favouriteState goes to the
     * constructor, while localPosition is set afterwards because the constructor has no parameter
     * for it.
     */
    internal fun Parser.parseProduct(favouriteState: Int, localPosition: Int): Product {
        val id = operation.directReturn("_id", String::class)
                ?: throw Exception("api.getPlots() entities 没有id")
        val name = operation.directReturn("name", String::class) ?: ""
        val namePinyin = operation.directReturn("name_pinyin", String::class) ?: ""
        val permissions = operation.directReturn("permissions", String::class) ?: ""
        val identifier = operation.directReturn("identifier", String::class) ?: ""
        val description = operation.directReturn("description", String::class) ?: ""
        val color = operation.directReturn("color", String::class) ?: "#56ABFB"
        val createdAt = operation.directReturn("created_at", Long::class) ?: 0L
        val updatedAt = operation.directReturn("updated_at", Long::class) ?: 0L
        val product = Product(id, name, namePinyin, permissions, identifier, description, color, createdAt, updatedAt, favouriteState)
        product.localPosition = localPosition
        return product
    }

    /**
     * 更改是否收藏
     */
    suspend fun changeProductFavouriteState(product: Product): Boolean = request(ShipServices::class) {
        // Returns the Boolean that the service call yields for this product; the local product row
        // is not changed here.
        changeProductFavouriteStateRequest(product)
    }

    /**
     * The order of steps matters here. The DAO LiveData for the identifier is read first and
     * handed to returnLiveData, which does nothing by default, so the caller can observe cached
     * data before the network finishes. loadProductDetail then gets the same DAO to store what it
     * fetches, and the same LiveData object is returned at the end.
     */
    suspend fun getProductDetail(
            identifier: String,
            returnLiveData: suspend (LiveData<FullProduct>) -> Unit = {}
    ): LiveData<FullProduct> {
        val dao = productDao()
        val liveFullProduct = dao.getFullProduct(identifier)
        returnLiveData(liveFullProduct)
        request(ShipServices::class) {
            loadProductDetail(
                    identifier,
                    dao
            )
        }
        return liveFullProduct
    }

    /**
     * The MutableLiveData is passed into loadTicketAddonViews to be filled and is returned only
     * after the request block ends. The arguments are forwarded in a different order from this
     * signature (productId, ticketAddonId, result, componentKey, identifier), which matters when
     * changing either side.
     */
    suspend fun getTicketAddonViews(
            identifier: String,
            componentKey: ComponentKey,
            productId: String,
            ticketAddonId: String
    ): LiveData<List<Scene>> {
        val result = MutableLiveData<List<Scene>>()
        request(ShipServices::class) {
            loadTicketAddonViews(
                    productId,
                    ticketAddonId,
                    result,
                    componentKey,
                    identifier
            )
        }
        return result
    }

    /**
     * location defaults to "detail" and is passed last. The property comes first here even though
     * model is the first parameter of this method.
     */
    suspend fun setProperty(model: Model, property: Property, requestValue: Any?, location: String = "detail") {
        request(ShipServices::class) {
            saveProperty(
                    property,
                    requestValue,
                    model,
                    location
            )
        }
    }

    /**
     * The member list is whatever the request block returns; unlike fetchLiveProductMembers, this
     * does not read the user DAO.
     */
    suspend fun getProductMembers(productId: String): List<User> {
        return request(ShipServices::class) {
            fetchProductMembers(productId)
        }
    }

    /**
     * loadProductMemberIds fills ids in place, so an empty list comes back if the call adds
     * nothing.
     */
    suspend fun getProductMemberIds(productId: String): List<String> {
        val ids = arrayListOf<String>()
        request(ShipServices::class) {
            loadProductMemberIds(
                    productId,
                    ids
            )
        }
        return ids
    }

    /**
     * The placeholder suite is appended after the request, so it is always the last entry, even
     * when no suites are fetched.
     */
    suspend fun getShipSuites(productId: String): List<Suite> {
        val suites = arrayListOf<Suite>()
        request(ShipServices::class) {
            loadShipSuites(
                    productId,
                    suites
            )
        }
        // Placeholder entry for ideas that belong to no suite
        suites.add(Suite("000000000000000000000000", null, 2, stringRes(R.string.idea_without_suit), null))
        return suites
    }

    /**
     * The list starts with the caller's selectedTags, so they come before any fetched tags.
     * Whether fetched duplicates of selected tags are skipped depends on fetchProductTags.
     */
    suspend fun getProductTags(productId: String, selectedTags: List<Tag>): List<Tag> {
        val tags = arrayListOf<Tag>()
        tags.addAll(selectedTags)
        request(ShipServices::class) {
            fetchProductTags(
                    productId,
                    tags
            )
        }
        return tags
    }

    /**
     * The Select entries are filled by loadShipReviews into the list that is returned.
     */
    suspend fun getShipReviews(productId: String): List<Select> {
        val list = arrayListOf<Select>()
        request(ShipServices::class) {
            loadShipReviews(
                    productId,
                    list
            )
        }
        return list
    }

    /**
     * Reads only cached users stored under the location key "product_" plus the id, for example
     * "product_p1". Nothing is fetched here.
     */
    suspend fun fetchLiveProductMembers(productId: String): LiveData<List<User>> {
        val dao = userDao()
        return dao.getLiveUsersByLocation("product_$productId")
    }

    /**
     * loadProductSelectorCompanies is not used here; fetchProductSelectorCompanies fills result in
     * place, and an empty list is returned if nothing is added.
     */
    suspend fun getProductSelectorCompanies(productId: String): List<Company> {
        val result = arrayListOf<Company>()
        request(ShipServices::class) {
            fetchProductSelectorCompanies(
                    productId,
                    result
            )
        }
        return result
    }

    /**
     * The service call takes ticketId first, then productId and companyId, which is a different
     * order from this signature.
     */
    suspend fun getProductSelectorSubmitters(
            productId: String,
            companyId: String,
            ticketId: String
    ): List<User> {
        val result = arrayListOf<User>()
        request(ShipServices::class) {
            fetchProductSelectorSubmitters(
                    ticketId,
                    productId,
                    companyId,
                    result
            )
        }
        return result
    }

    /**
     * Returns false when the request block leaves result unset, so a caller cannot tell a false
     * result from no result.
     */
    suspend fun restore(model: Model, foreignId: String): Boolean {
            val result = Var<Boolean>()
        request(ShipServices::class) {
            restoreAndReport(model, foreignId, result)
        }
            return result.value ?: false
    }

    /**
     * Builds a body shaped like {"participants": [{"id": uid, "type": value}, ...]}, keeping the
     * input order. A GROUP maps to ParticipantType.USER_GROUP and a USER maps to
     * ParticipantType.USER. An empty input gives an empty participants array. Because this when
     * has no else branch, adding a new MiniUserType case means this mapping must be updated.
     */
    internal fun miniUsersToRequestBody(miniUsers: List<MiniUser>): Map<String, Any> {
        val array = arrayListOf<Map<String, Any>>()
        miniUsers.forEach {
            val type = when (it.type) {
                MiniUserType.GROUP -> ParticipantType.USER_GROUP.value
                MiniUserType.USER -> ParticipantType.USER.value
            }
            array.add(mapOf("id" to it.uid, "type" to type))
        }
        return mapOf("participants" to array)
    }

    /**
     * The whole list goes to the service in one call, keyed by pathId.
     */
    suspend fun addParticipants(pathId: String, miniUsers: List<MiniUser>) {
        request(ShipServices::class) {
            addParticipantsRequest(
                    pathId,
                    miniUsers
            )
        }
    }

    /**
     * Removes one participant at a time; the service call's name shows it also saves the result.
     */
    suspend fun removeParticipants(pathId: String, miniUser: MiniUser) {
        request(ShipServices::class) {
            removeTicketParticipantsAndSave(
                    pathId,
                    miniUser
            )
        }
    }

    /**
     * Inside the request lambda, this is the services receiver, so this@apply is needed to pass
     * the list being built rather than the services object.
     */
    suspend fun getShipTicketTypes(productId: String): List<Select> = arrayListOf<Select>().apply {
        request(ShipServices::class) {
            loadShipTicketTypes(productId, this@apply)
        }
    }

    /**
     * A linked map keeps the order in which loadCreateTicketProperties inserts entries, so form
     * properties keep the order the service gives them. this passes the ShipServices receiver.
     */
    suspend fun getCreateTicketProperties(productId: String): Map<String, FormProperty> {
        val result = linkedMapOf<String, FormProperty>()
        request(ShipServices::class) {
            loadCreateTicketProperties(this, productId, result)
        }
        return result
    }

    /**
     * The result can be null, so callers must handle the case where no idea comes back.
     */
    suspend fun createIdea(location: String?, requestBody: Map<String, Any>): FullIdea? = request(ShipServices::class) {
        createIdeaRequest(requestBody, location)
    }

    /**
     * As with ticket properties, the linked map keeps the service's insertion order, and this is
     * the ShipServices receiver.
     */
    suspend fun getCreateIdeaProperties(productId: String): Map<String, FormProperty> {
        val result = linkedMapOf<String, FormProperty>()
        request(ShipServices::class) {
            loadCreateIdeaProperties(this, productId, result)
        }
        return result
    }

    /**
     * location is a function rather than a value, so both the database key provider and the paging
     * request read the current location each time they need it. The DAO LiveData is built from
     * IdeasDatabaseKeyProvider and is also handed to IdeasPagesRequest, so fetched pages and the
     * observed list share one source. pageSize defaults to 20.
     */
    suspend fun getIdeas(
            productId: String,
            suiteId: String? = null,
            location: () -> ProductLocation,
            pageSize: Int = 20
    ): PagingLiveData<IdeaWithProps> {
        val dao = ideaDao()
        val databaseLiveData = IdeasDatabaseKeyProvider(location)
        val result = dao.getLiveIdeaWithPropsList(databaseLiveData)
        return pagingLiveData(result, pagingRequest = IdeasPagesRequest(
                location,
                suiteId,
                pageSize,
                productId,
                result
        ))
    }

    /**
     * The same apply pattern as getShipTicketTypes: this@apply is the list that is returned.
     */
    suspend fun getIdeasSuiteScenes(productId: String): List<Suite> = arrayListOf<Suite>().apply {
        request(ShipServices::class) {
            loadIdeasSuiteScenes(productId, this@apply)
        }
    }

    /**
     * The steps follow getProductDetail: read from the DAO, call the callback, then load. Here
     * loadIdeaDetail also gets the LiveData itself besides the DAO. The row is picked by both
     * ideaId and location.
     */
    suspend fun getIdeaDetail(
            ideaId: String,
            location: String,
            returnLiveData: suspend (LiveData<IdeaWithProps>) -> Unit = {}
    ): LiveData<IdeaWithProps> {
        val dao = ideaDao()
        val liveIdeaWithProperties = dao.getLiveIdeaWithProperties(ideaId, location)
        returnLiveData(liveIdeaWithProperties)
        request(ShipServices::class) {
            loadIdeaDetail(
                    ideaId,
                    location,
                    liveIdeaWithProperties,
                    dao
            )
        }
        return liveIdeaWithProperties
    }

    /**
     * Returns an empty JSONObject when the service call leaves result null, so callers never get
     * null.
     */
    suspend fun getIdeaCustomerProperty(ideaId: String): JSONObject {
        val result = Var<JSONObject?>()
        request(ShipServices::class) {
            loadIdeaCustomerProperty(this, ideaId, result)
        }
        return result.value ?: JSONObject()
    }

    /**
     * getLiveSearchResult gets the count holder and a lambda that ignores its first argument and
     * passes the second, dc, on to searchIdeasByKeyword together with the keyword.
     */
    fun searchIdeas(
            keyword: String,
            count: Var<Int>
    ) = getLiveSearchResult(count) { _, dc -> searchIdeasByKeyword(keyword, dc) }


    /**
     * The call inside takes one argument, so it goes to a separate searchTickets(keyword) and not
     * to this two-parameter method. Its result is passed to getLiveSearchResult directly instead
     * of as a lambda.
     */
    fun searchTickets(
            keyword: String,
            count: Var<Int>
    ) = getLiveSearchResult(count, searchTickets(keyword))

    /**
     * The request object is built with ideaId and result and then invoked with the services
     * receiver. An empty JSONObject is returned if it sets nothing.
     */
    suspend fun getIdeaDetailRelatedCompetitors(ideaId: String): JSONObject {
        val result = Var<JSONObject>()
        request(ShipServices::class) {
            IdeaDetailRelatedCompetitorsRequest(ideaId, result)(this)
        }
        return result.value ?: JSONObject()
    }

    /**
     * This uses the same invoke pattern as the competitor lookup, also returning an empty
     * JSONObject when result stays unset.
     */
    suspend fun getIdeaDetailRelatedTicket(ideaId: String): JSONObject {
        val result = Var<JSONObject>()
        request(ShipServices::class) {
            IdeaDetailRelatedTicketRequest(ideaId, result)(this)
        }
        return result.value ?: JSONObject()
    }

    /**
     * ps and pi are passed through unchanged. keyword and excludeIds may be null. An empty
     * Response() is returned when loadPageIdeas sets nothing.
     */
    suspend fun getPageIdeas(
            productId: String,
            menu: String,
            ps: Int,
            pi: Int,
            keyword: String? = null,
            excludeIds: String? = null
    ): com.evrovik.base.network.Response {
        val result = Var<com.evrovik.base.network.Response>()
        request(ShipServices::class) {
            loadPageIdeas(
                    menu,
                    keyword,
                    excludeIds,
                    ps,
                    pi,
                    productId,
                    result
            )
        }
        return result.value ?: Response()
    }

    /**
     * Returns the JSONArray set by saveIdeaState, or null when it sets none. stateId is Any? and
     * is forwarded without being checked.
     */
    suspend fun setIdeaState(
            ideaId: String,
            stateId: Any?,
            productId: String,
            location: String = "detail"
    ): JSONArray? {
        val result = Var<JSONArray?>()
        request(ShipServices::class) {
            saveIdeaState(
                    productId,
                    ideaId,
                    stateId,
                    result,
                    location
            )
        }
        return result.value
    }

    /**
     * pathKey and paramsKey are separate, so the updated field and the request path can differ.
     * location defaults to "detail".
     */
    suspend fun setIdeaInfo(
            ideaId: String,
            pathKey: String,
            paramsKey: String,
            paramsValue: Any?,
            location: String = "detail"
    ) {
        request(ShipServices::class) {
            saveIdeaInfo(
                    ideaId,
                    pathKey,
                    paramsKey,
                    paramsValue,
                    location
            )
        }
    }

    /**
     * begin and end may each be null and are forwarded as is; what a null means is up to
     * saveIdeaPlanTime.
     */
    suspend fun setIdeaPlanTime(
            ideaId: String,
            begin: Long?,
            end: Long?,
            location: String = "detail"
    ) {
        request(ShipServices::class) {
            saveIdeaPlanTime(begin, end, ideaId, location)
        }
    }

    /**
     * IdeaDetailCustomersRequest fills the list in place through the same construct-then-invoke
     * pattern.
     */
    suspend fun getIdeaDetailCustomers(ideaId: String): List<Customer> {
        val result = arrayListOf<Customer>()
        request(ShipServices::class) {
            IdeaDetailCustomersRequest(ideaId, result)(this)
        }
        return result
    }

    /**
     * The MutableLiveData is filled inside the request and returned only after the request block
     * finishes.
     */
    suspend fun getIdeaDetailTickets(ideaId: String): LiveData<List<TicketWithProps>> {
        val result = MutableLiveData<List<TicketWithProps>>()
        request(ShipServices::class) {
            IdeaDetailTicketsRequest(ideaId, result)(this)
        }
        return result
    }

    /**
     * Unlike addParticipants, this takes an idea id and uses the idea-specific service call.
     */
    suspend fun addIdeaParticipants(ideaId: String, miniUsers: List<MiniUser>) {
        request(ShipServices::class) {
            addIdeaParticipantsRequest(
                    ideaId,
                    miniUsers
            )
        }
    }

    /**
     * Removes one idea participant; the service call's name shows it also saves the result.
     */
    suspend fun removeIdeaParticipants(ideaId: String, miniUser: MiniUser) {
        request(ShipServices::class) {
            removeIdeaParticipantsAndSave(
                    ideaId,
                    miniUser
            )
        }
    }

    /**
     * Returns nothing, so callers get no sign of whether the delete succeeded.
     */
    suspend fun deleteIdea(ideaId: String) {
        request(ShipServices::class) {
            deleteIdeaSuspend(ideaId)
        }
    }

    /**
     * The ShipServices receiver is passed explicitly as this, and the products are added to
     * result.
     */
    suspend fun getAvailableSelectionProducts(): List<Product> {
        val result = arrayListOf<Product>()
        request(ShipServices::class) {
            loadAvailableSelectionProducts(this, result)
        }
        return result
    }

    /**
     * This runs against BaseServices, not ShipServices. The foreign key is "work_item_" plus the
     * id, for example "work_item_42", and is passed along with the raw id.
     */
    suspend fun getWorkItemIdeas(workItemId: String): List<FullIdea> {
        val foreignKey = "work_item_$workItemId"
        return request(BaseServices::class) {
            fetchWorkItemIdeas(workItemId, foreignKey)
        }
    }

    /**
     * The result can be null, as with createIdea.
     */
    suspend fun createTicket(location: String?, requestBody: Map<String, Any>): TicketWithProps? = request(ShipServices::class) {
        createTicketSuspend(requestBody, location)
    }

    /**
     * Returns null when fetchTicketSceneDetail sets no location. identifier is passed last,
     * although it is the third parameter here.
     */
    suspend fun getTicketSceneDetailById(
            productId: String,
            addonId: String,
            identifier: String,
            sceneId: String
    ): ProductLocation? {
        val result = Var<ProductLocation>()
        request(ShipServices::class) {
            fetchTicketSceneDetail(
                    productId,
                    addonId,
                    sceneId,
                    result,
                    identifier
            )
        }
        return result.value
    }

    /**
     * ticketsCacheKey turns the location function into the DAO key, and firstPageFilter(pageSize)
     * is given to pagingLiveData. Each page request passes its argument it, together with the same
     * DAO LiveData, on to requestTickets. pageSize defaults to 20.
     */
    suspend fun getTickets(
            productId: String,
            viewId: String,
            location: () -> ProductLocation?,
            pageSize: Int = 20
    ): PagingLiveData<TicketWithProps> {
        val dao = ticketDao()
        val databaseLiveData = ticketsCacheKey(location)
        val result = dao.getLiveTicketWithPropsList(databaseLiveData)
        return pagingLiveData(result, filter = firstPageFilter(pageSize), pagingRequest = { requestTickets(location, productId, viewId, it, pageSize, result) })
    }

    /**
     * The androidx liveData builder runs emitTicketFullComments when the LiveData becomes active,
     * not when this method is called.
     */
    fun getTicketFullComments(ticketId: String, type: Int): LiveData<List<FullComment>> = liveData<List<FullComment>> {
        emitTicketFullComments(ticketId, type)
    }

    /**
     * Deletes a ticket comment through BaseRepository with CommentElement.TICKET; idea comments
     * use deleteComment with IDEAS.
     */
    suspend fun deleteTicketComment(ticketId: String, commentId: String) =
            BaseRepository.deleteComment(CommentApplication.SHIP, CommentElement.TICKET, ticketId, commentId)

    /**
     * The steps follow getIdeaDetail: read the DAO LiveData for ticketId and location, hand it to
     * the callback, then let loadTicketDetail fill it through the DAO.
     */
    suspend fun getTicketDetail(
            ticketId: String,
            location: String,
            returnLiveData: suspend (LiveData<TicketWithProps>) -> Unit = {}
    ): LiveData<TicketWithProps> {
        val dao = ticketDao()
        val liveTicketWithProperties = dao.getLiveTicketWithProperties(ticketId, location)
        returnLiveData(liveTicketWithProperties)
        request(ShipServices::class) {
            loadTicketDetail(
                    ticketId,
                    location,
                    liveTicketWithProperties,
                    dao
            )
        }
        return liveTicketWithProperties
    }

    /**
     * The list starts with the caller's selectedTags, and fetchTicketSelectedTags then adds to it.
     */
    suspend fun getTicketSelectedTags(ticketId: String, selectedTags: List<Tag>): List<Tag> {
        val tags = arrayListOf<Tag>()
        tags.addAll(selectedTags)
        request(ShipServices::class) {
            fetchTicketSelectedTags(ticketId, tags)
        }
        return tags
    }

    /**
     * The LiveData is read first under the key from defineTicketCommentForeignKey. The network
     * call fills a local list, which is then saved under the same key, so the returned LiveData
     * shows the saved comments. The save runs even when the list stays empty.
     */
    suspend fun getTicketDetailComments(
            ticketId: String,
            type: Int
    ): LiveData<List<FullComment>> {
        val foreignItemId = defineTicketCommentForeignKey(ticketId, type)
        val dao = commentDao()
        val liveFullComments = dao.getLiveFullComments(foreignItemId)
        val fullComments = arrayListOf<FullComment>()
        request(ShipServices::class) {
            loadTicketComments(
                    ticketId,
                    type,
                    fullComments,
                    foreignItemId
            )
        }
        sharedRoom.await().commentDao().saveFullComments(fullComments, foreignItemId)
        return liveFullComments
    }

    /**
     * this@apply points at the list being returned, not at the services receiver.
     */
    suspend fun getTicketRelatedIdeas(ticketId: String): List<IdeaWithProps> = arrayListOf<IdeaWithProps>()
            .apply {
                request(ShipServices::class) {
                    loadRelatedIdeas(ticketId, this@apply)
                }
            }

    /**
     * Returns null when updateTicketState leaves result unset.
     */
    suspend fun setTicketState(
            productId: String,
            ticketId: String,
            stateId: Any?
    ): JSONArray? {
        val result = Var<JSONArray>()
        request(ShipServices::class) {
            updateTicketState(
                    productId,
                    ticketId,
                    stateId,
                    result
            )
        }
        return result.value
    }

    /**
     * paramsKey and paramsValue are forwarded first and ticketId third; location defaults to
     * "detail".
     */
    suspend fun setTicketInfo(
            ticketId: String,
            paramsKey: String,
            paramsValue: Any?,
            location: String = "detail"
    ) {
        request(ShipServices::class) {
            saveTicketInfo(
                    paramsKey,
                    paramsValue,
                    ticketId,
                    location
            )
        }
    }

    /**
     * level defaults to 2 and is forwarded unchanged along with every id in ideaIds.
     */
    suspend fun attachIdeaToTicket(
            ticketId: String,
            ideaIds: List<String>,
            level: Int = 2
    ) {
        request(ShipServices::class) {
            attachIdeaToTicketRequest(
                    ticketId,
                    ideaIds,
                    level
            )
        }
    }

    /**
     * Detaches a single idea from the ticket; the more general form with named principal and
     * target is detachRelation.
     */
    suspend fun detachIdeaToTicket(ticketId: String, ideaId: String) {
        request(ShipServices::class) {
            detachIdeaToTicketSuspend(ticketId, ideaId)
        }
    }

    /**
     * All four names and ids are forwarded unchanged, in the same order as this signature.
     */
    suspend fun detachRelation(
            principalName: String,
            principalId: String,
            targetName: String,
            targetId: String
    ) {
        request(ShipServices::class) {
            detachRelationSuspend(
                    principalName,
                    principalId,
                    targetName,
                    targetId
            )
        }
    }

    /**
     * Like deleteIdea, this returns no result to the caller.
     */
    suspend fun deleteTicket(ticketId: String) {
        request(ShipServices::class) {
            deleteTicketSuspend(ticketId)
        }
    }

    /**
     * Returns the String set by createWorkItemByShipSuspend, or null when it sets none.
     */
    suspend fun createWorkItemByShip(
            projectId: String,
            title: String,
            type: Any?,
            description: String,
            attachmentIds: List<String>
    ): String? {
        val result = Var<String>()
        request(ShipServices::class) {
            createWorkItemByShipSuspend(
                    projectId,
                    title,
                    type,
                    description,
                    attachmentIds,
                    result
            )
        }
        return result.value
    }

    /**
     * This is the counterpart of detachRelation; targetIds lets one call attach several targets.
     */
    suspend fun attachRelation(
            principalName: String,
            principalId: String,
            targetName: String,
            targetIds: List<String>
    ) {
        request(ShipServices::class) {
            attachRelationRequest(
                    principalName,
                    principalId,
                    targetName,
                    targetIds
            )
        }
    }

    /**
     * The comment DAO is read before the request and passed in so the service can store the
     * comment. this. makes the call go to the BaseServices receiver rather than to this
     * repository's three-argument method of the same name.
     */
    suspend fun sendTicketComment(
            ticketId: String,
            ticketCommentType: TicketCommentType,
            contentParam: CommentParam
    ) {
        val dao = sharedRoom.await().commentDao()
        request(BaseServices::class) {
            this.sendTicketComment(
                    contentParam,
                    ticketCommentType,
                    ticketId,
                    dao
            )
        }
    }

    /**
     * This uses the same "work_item_" key scheme as getWorkItemIdeas.
     */
    suspend fun getWorkItemTickets(workItemId: String): List<TicketWithProps> {
        val foreignKey = "work_item_$workItemId"
        return request(BaseServices::class) {
            fetchWorkItemTickets(workItemId, foreignKey)
        }
    }

    /**
     * loadFullComments runs inside the liveData builder, so nothing loads until the LiveData has
     * an active observer.
     */
    fun getFullComments(foreignItemId: String): LiveData<List<FullComment>> = liveData<List<FullComment>> {
        loadFullComments(foreignItemId)
    }

    /**
     * Idea comments use CommentElement.IDEAS; ticket comments are sent through sendTicketComment
     * instead.
     */
    suspend fun sendComment(foreignItemId: String, contentParam: CommentParam) =
            BaseRepository.sendComment(CommentApplication.SHIP, CommentElement.IDEAS, foreignItemId, contentParam)

    suspend fun deleteComment(foreignItemId: String, commentId: String) =
            BaseRepository.deleteComment(CommentApplication.SHIP, CommentElement.IDEAS, foreignItemId, commentId)

    /**
     * Unlike the other comment calls, the caller picks the element, and isPut is passed through to
     * BaseRepository.reaction.
     */
    suspend fun reaction(element: CommentElement, foreignId: String, commentId: String, type: Int, isPut: Boolean) =
            BaseRepository.reaction(CommentApplication.SHIP, element, foreignId, commentId, type, isPut)

    /**
     * Any Model other than TICKET is sent as Model.IDEA.value, for example IDEA gives IDEA.value
     * and every other non-TICKET value also gives IDEA.value.
     */
    suspend fun getSelectableStates(model: Model, foreignItemId: String): List<com.evrovik.base.model.data.State> {
        val result = arrayListOf<com.evrovik.base.model.data.State>()
        val modelValue = when (model) {
            Model.IDEA -> Model.IDEA.value
            Model.TICKET -> Model.TICKET.value
            else -> Model.IDEA.value
        }
        request(ShipServices::class) {
            loadSelectableStates(
                    modelValue,
                    foreignItemId,
                    result
            )
        }
        return result
    }

    /**
     * principalName is forwarded before principalId, the reverse of this signature. The items are
     * added to the list that is returned.
     */
    suspend fun getRelationIdeas(
            principalId: String,
            principalName: String,
            targetName: String,
            location: String
    ): List<IdeaWithProps> {
        val items = arrayListOf<IdeaWithProps>()
        request(ShipServices::class) {
            loadRelationIdeas(
                    principalName,
                    principalId,
                    targetName,
                    location,
                    items
            )
        }
        return items
    }

    /**
     * requesMap is forwarded unchanged, and an empty Response() is returned if
     * loadLadonRelationItems sets nothing.
     */
    suspend fun getLadonRelationItems(requesMap: Map<String, Any>): Response {
        val result = Var<Response>()
        request(ShipServices::class) {
            loadLadonRelationItems(requesMap, result)
        }
        return result.value ?: Response()
    }
}
