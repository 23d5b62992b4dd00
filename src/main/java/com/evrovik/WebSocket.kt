/*
 * Opens a Socket.IO connection to the current auth record's channel endpoint and keeps it alive.
 * The setup is a block handed to AppDataInitializer under the given auth scope. That block builds
 * the URL and token query, connects, and then attaches listeners. Rejected connect attempts get a
 * fresh token and retry, and server-side disconnects reconnect. Feed payloads go through
 * processFeed, and notification arrays are published on notifications. The block's result is the
 * socket itself.
 */
package com.evrovik

import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.lifecycle.AppDataInitializer
import com.evrovik.base.model.getSharedRoom
import com.evrovik.model.AppRepository
import com.evrovik.model.data.Feed
import com.evrovik.model.data.FeedEvent
import com.evrovik.model.data.toFeed
import com.elnonia.common.arch.livedata.EventLiveData
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

object WebSocket {

    const val EVENT_FEED = "feed"
    const val EVENT_NOTIFICATION = "notification"

    /**
     * Observers get each notification payload as the server's raw JSONArray; payloads of any other
     * type are ignored.
     */
    val notifications = EventLiveData<JSONArray>()

    fun init(authScope: AuthScope) {
        AppDataInitializer.register(name = "socketIO", authScope = authScope) {
            var channelUrl = getCurrentAuthRecord().irisUrl
            // Guarantees exactly one slash before "channel", so a base of host/api becomes
            // host/api/channel rather than host/apichannel.
            if (!channelUrl.endsWith("/")) {
                channelUrl += "/"
            }
            val token = AppRepository.getIrisConnectToken()
            val options = IO.Options().apply {
                // Restricts the client to the websocket transport, matching the transport value
                // sent in the query; EIO=3 selects the engine protocol revision.
                transports = arrayOf("websocket")
                query = "token=$token&EIO=3&transport=websocket"
            }
            // connect is called before the listeners below are attached; their events arrive later
            // through the socket's own callbacks.
            val socket = IO.socket(URI.create("${channelUrl}channel"), options)
                .connect()
            socket.on(Socket.EVENT_CONNECT) {

            }
            socket.on(Socket.EVENT_CONNECT_ERROR) {
                // The error reason arrives as the first callback argument; only a String reason is
                // matched against the token messages.
                val message = it.firstOrNull()
                // Refresh the token in the query before reconnecting when it was rejected
                if (message is String) when (message) {
                    "invalid token", "jwt expired" -> {
                        // runBlocking lets the token fetch run from this plain callback, holding
                        // the callback thread until the new query is set.
                        runBlocking {
                            options.query = "token=${AppRepository.getIrisConnectToken()}&EIO=3&transport=websocket"
                        }
                    }
                }
                // Retries after every connect error, whether or not the token was replaced.
                socket.connect()
            }
            socket.on(Socket.EVENT_DISCONNECT) {
                // Transport drops reconnect on their own; a server-side close needs an explicit connect.
                if (it.firstOrNull() == "io server disconnect") {
                    socket.connect()
                }
            }
            socket.on(EVENT_FEED) {
                try {
                    // Payloads that are not a JSONObject are dropped, and any exception from
                    // toFeed or processFeed is caught inside the listener.
                    val msg = (it.firstOrNull() as? JSONObject)
                    if (msg != null) {
                        processFeed(msg.toFeed())
                    }
                } catch (_: Exception) {

                }
            }
            socket.on(EVENT_NOTIFICATION) {
                val msg = (it.firstOrNull() as? JSONArray)
                if (msg != null) {
                    notifications.update(msg)
                }
            }
            socket
        }
    }

    /**
     * Only REMOVE_COMMENT has an effect: it deletes the locally stored comment whose id is
     * feed.data.id. All other event keys fall through to the empty branch.
     */
    private fun processFeed(feed: Feed) {
        when (feed.eventKey) {
            FeedEvent.REMOVE_COMMENT -> {
                // The delete runs on the IO dispatcher in a new scope tied to no lifecycle, so
                // processFeed returns before the row is removed.
                CoroutineScope(Dispatchers.IO).launch {
                    getSharedRoom()
                        .await()
                        .commentDao()
                        .deleteComment(feed.data.id)
                }
            }
            else -> {}
        }
    }

}
